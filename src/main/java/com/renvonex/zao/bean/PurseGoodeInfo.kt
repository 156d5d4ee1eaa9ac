package com.renvonex.zao.bean

/** A goods of a wallet change, opened through its [schema]. */
class PurseGoodeInfo {
    var goodsName: String? = null
    var count: Int = 0
    var url: String? = null
    var schema: String? = null
}
