package com.renvonex.zao.ui.share.dispatch

import android.content.Context
import android.view.View
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.order.dispatch.OrderPages
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher

/** A row of the page [pageName] naming the order to share, with what was paid. */
class OrderDetailShareDispatcher(context: Context, private val pageName: String) :
    OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        text(view, pageName, "${data.shopName ?: ""} ${OrderPages.price(data.payAmount)}")
    }
}
