package com.renvonex.zao.ui.common.list.dispatch

import android.content.Context
import android.view.View
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher

/** A heading line of an order list. */
class OrderStatusDispatcher(context: Context) : OrderRowDispatcher<String?>(context) {
    override fun bind(view: View, data: String?) {
        text(view, data, null)
    }
}
