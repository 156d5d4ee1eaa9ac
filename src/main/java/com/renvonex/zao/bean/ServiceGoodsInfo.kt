package com.renvonex.zao.bean

import java.io.Serializable

/** The goods line an after-sale request is about. */
class ServiceGoodsInfo(
    var goodsCount: Int = 0,
    var goodsId: Int = 0,
    var goodsName: String? = null,
    var goodsPrice: Float = 0f,
    var goodsUrl: String? = null,
    var payAmount: Float = 0f
) : Serializable
