/*
 * Binds an OrderDetailBean through the base class's text helper. The paid amount is the main text.
 * The goods total, express fee and discount follow, joined by newlines, each formatted by
 * OrderPages.price, with the minus written before the discount here.
 */
package com.renvonex.zao.ui.goods.detail.dispatch

import android.content.Context
import android.view.View
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.order.dispatch.OrderPages
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher

/** What an order costs: goods, express, discount and the amount paid. */
class OrderDetailPriceDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        text(view, "实付款 " + OrderPages.price(data.payAmount), listOf(
            "商品总价 " + OrderPages.price(data.originalAmount),
            "运费 " + OrderPages.price(data.expressAmount),
            "优惠 -" + OrderPages.price(data.couponAmount)).joinToString("\n"))
    }
}
