package com.renvonex.zao.bean

import java.io.Serializable

/** An order created to be paid at the cashier (CashActivity). */
class CtocPlaceOrderResult : Serializable {
    var orderId: String? = null
    var orderPrimaryId: Int = 0
    var payAmount: Float = 0f
}
