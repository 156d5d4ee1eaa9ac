package com.renvonex.zao.eventbus.bean

/** EventBus event of a WeChat payment's result: [code] its errCode (0 paid, -2 cancelled), [orderId] the order paid. */
class PayResultEvent(val code: Int, val orderId: Int) {
    val state: Int
        get() = code
}
