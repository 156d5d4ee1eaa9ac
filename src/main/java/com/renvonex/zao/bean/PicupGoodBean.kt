package com.renvonex.zao.bean

/** A goods of a shipping order from the box. */
class PicupGoodBean {
    var goodsId: Int = 0
    var goodsName: String? = null
    var goodsPrice: Float = 0f
    var goodsCount: Int = 0
    var goodsUrl: String? = null
}
