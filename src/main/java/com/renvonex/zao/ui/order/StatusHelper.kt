package com.renvonex.zao.ui.order

import com.renvonex.zao.bean.OrderDetailBean

/** Which kind of order a detail page shows (see OrderDetailBean.type). */
object StatusHelper {
    /** Every order but the resale (C2C) kinds 1 and 6, which have their own buyer and seller panels. */
    fun isNormalOrder(order: OrderDetailBean?) = order != null && order.type != 1 && order.type != 6

    /** A normal order bought from a shop (not from the box), paid again through the goods order. */
    fun isSeller(order: OrderDetailBean?) = isNormalOrder(order) && order?.type != 3
}
