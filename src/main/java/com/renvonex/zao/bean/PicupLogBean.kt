package com.renvonex.zao.bean

/**
 * A shipping order of box goods ([type] PageSource.boxType()) or a goods order; [status] as
 * PicupStatus names it, [orderDeadlineTime] (ms) the end of an unpaid order's time to pay.
 */
class PicupLogBean {
    var id: Int = 0
    var orderId: String? = null
    var type: Int = 0
    var status: Int = 0
    var orderDeadlineTime: Long = 0
    var goods: List<PicupGoodBean>? = null
    var couponAmount: Float = 0f
    var originalAmount: Float = 0f
    var payAmount: Float = 0f
    var multiLogistics: Boolean = false
    var createDtStr: String? = null
}
