package com.renvonex.zao.bean

/** The totals of the ticked cart goods: their price and the discount on it. */
class CartPriceBean {
    var originalAmount: Float = 0f
    var couponAmount: Float = 0f
}
