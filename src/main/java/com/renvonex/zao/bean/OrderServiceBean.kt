package com.renvonex.zao.bean

import java.io.Serializable

/** An after-sale request of one goods line: its state, steps, actions and the return address. */
class OrderServiceBean : Serializable {
    var orderId: String? = null
    var refundId: Int = 0
    var orderItemId: Int = 0
    /** 1 refunding, 2 waiting for the goods back, 3 refunded, 4 closed. */
    var refundStatus: Int = 0
    var statusText: String? = null
    var refundAmount: Float = 0f
    var goods: ServiceGoodsInfo? = null
    var buttonList: ArrayList<ButtonBean>? = null
    var orderRefundItemList: ArrayList<RefundItem>? = null
    var logisticsAddress: ReceiveAddressBean? = null
    var logisticsCompanyList: ArrayList<String>? = null

    /** One step of the request's history. */
    class RefundItem : Serializable {
        var title: String? = null
        var content: String? = null
        var createDtStr: String? = null
    }
}
