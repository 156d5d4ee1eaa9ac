package com.renvonex.zao.bean

import java.io.Serializable

/**
 * One piece in the user's box. [checkStatus]: -1 browsing, 0 not picked, 1 picked, 2 not
 * pickable; [recyclable] 1 when the platform buys it back for [recyclePrice].
 */
class BoxGood : Serializable {
    var boxGoodsId: Int = 0
    var price: Float = 0f
    var originPrice: Float = 0f
    var flashSalePrice: Float = 0f
    var isSupportFlashSale: Boolean = false
    var isBook: Boolean = false
    var bookContent: String? = null
    var recyclable: Int = 0
    var recyclePrice: Float = 0f
    var checkStatus: Int = -1
}
