/*
 * Holds one box goods line of an order, with two constructors that differ only in whether
 * totalPrice is set.
 */
package com.renvonex.zao.bean

import java.io.Serializable

/** A box goods in an order being placed (shipping, consigning, exchange into the box). */
class BoxOrderItem(
    var boxGoodsId: Int = 0,
    var goodsCount: Int = 0,
    var goodsId: Int = 0,
    var goodsName: String? = null,
    var goodsPrice: Float? = null,
    var goodsUrl: String? = null
) : Serializable {
    /**
     * These fields are outside the primary constructor, so every instance starts them at zero,
     * false or null until a caller sets them.
     */
    var originPrice: Float = 0f
    var flashSalePrice: Float = 0f
    var isSupportFlashSale: Boolean = false
    var isBook: Boolean = false
    var totalPrice: Float? = null

    constructor(id: Int, count: Int, goodId: Int, goodName: String?, goodPrice: Float?, img: String?, totalPrice: Float?) :
        this(id, count, goodId, goodName, goodPrice, img) {
        this.totalPrice = totalPrice
    }
}
