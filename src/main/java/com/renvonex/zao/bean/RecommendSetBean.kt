package com.renvonex.zao.bean

/** Whether this device gets recommended users (1) or not (0). */
class RecommendSetBean(var openStatus: Int = 1)
