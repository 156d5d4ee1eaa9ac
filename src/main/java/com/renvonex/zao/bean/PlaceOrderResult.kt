package com.renvonex.zao.bean

import com.welrozo.pay.bean.WxPayBean

/** A placed order: whether it still has to be paid, and the pay request of its channel. */
class PlaceOrderResult {
    var orderPrimaryId: Int = 0
    var needPay: Boolean = false
    var apliPayResult: String? = null
    var wxPayResult: WxPayBean? = null
}
