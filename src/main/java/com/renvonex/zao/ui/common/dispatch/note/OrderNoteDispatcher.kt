package com.renvonex.zao.ui.common.dispatch.note

import android.content.Context
import android.view.View
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher

/** The notes a buyer should read before paying. */
class OrderNoteDispatcher(context: Context) : OrderRowDispatcher<String?>(context) {
    override fun bind(view: View, data: String?) {
        text(view, "交易须知", data)
    }
}
