package com.renvonex.zao.bean

/** One post of the post page's feed (the post itself, then the recommended ones). */
class ShowUnionBean(var showBaseBean: ShowBaseBean? = null)
