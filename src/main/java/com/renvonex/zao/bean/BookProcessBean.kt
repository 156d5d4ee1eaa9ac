package com.renvonex.zao.bean

/** A stage of a presale; [status] 1 is the current one. */
class BookProcessBean {
    var name: String? = null
    var status: Int = 0
}
