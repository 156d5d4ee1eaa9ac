package com.renvonex.zao.bean

/** A goods on pre-sale in the pre-sale calendar, with its sale day. */
class PreSaleBean(
    var goodsId: Int = 0,
    var name: String? = null,
    var img: String? = null,
    var price: String? = null,
    var saleDate: String? = null
)
