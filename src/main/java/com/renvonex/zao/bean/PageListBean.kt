package com.renvonex.zao.bean

/** One page of a list and the size of the whole list. */
class PageListBean<T>(var list: ArrayList<T>? = null, var total: Int = 0)
