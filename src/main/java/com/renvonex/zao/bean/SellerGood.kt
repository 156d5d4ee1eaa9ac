package com.renvonex.zao.bean

/** Another seller's listing of the same goods (C2C). */
class SellerGood {
    var id: Int = 0
    var goodsId: Int = 0
    var goodsName: String? = null
    var title: String? = null
    var price: Float = 0f
    var pics: List<String>? = null
    var avatarUrl: String? = null
    var nickName: String? = null
}
