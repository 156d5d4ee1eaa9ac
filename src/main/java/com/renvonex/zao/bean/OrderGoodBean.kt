package com.renvonex.zao.bean

import java.io.Serializable

/** A goods line of an order (or of an order being placed). */
class OrderGoodBean : Serializable {
    var goodsId: Int = 0
    var goodsCount: Int = 0
    var goodsName: String? = null
    var goodsPrice: Float = 0f
    var goodsUrl: String? = null
    /** What the buyer paid for this line (0 when not set). */
    var payAmount: Float = 0f
    /** The box item the line ships from (0 for shop goods). */
    var boxGoodsId: Int = 0
    var orderId: String? = null
    /** After-sale state: 1 can apply, 2 refunding, 3 refunded, 4 refund closed. */
    var refundMessage: Int = 0
    var shopLogo: String? = null
    var shopName: String? = null
    /** A cart line: its id, the goods' stock and buying limit, whether it is on sale. */
    var id: Int = 0
    var stock: Int = 0
    var goodsLimitCount: Int = 0
    var showStatus: Boolean = false
    var ingSalesPromotion: Boolean = false
    var isBook: Boolean = false
    var isSelect: Boolean = false
}
