package com.renvonex.zao.bean

/** The price tip of a presale taken over from another buyer. */
class BookTransferBean {
    var content: String? = null
}
