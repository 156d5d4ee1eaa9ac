/*
 * Rebuilds the list row's children from the given configs on every bind, one inflated text row per
 * config, in the order given.
 */
package com.renvonex.zao.ui.order.service.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderRefundConfigs
import com.renvonex.zao.ui.order.dispatch.OrderRowDispatcher

/** The after-sale choices of a goods line; a tap passes the chosen type to [onChoose]. */
class BindingHolder(context: Context, private val onChoose: (type: Int) -> Unit) :
    OrderRowDispatcher<List<OrderRefundConfigs>>(context, R.layout.bb_order_list_row) {
    override fun bind(view: View, data: List<OrderRefundConfigs>) {
        // The row layout's root must be a LinearLayout, otherwise this cast throws.
        val list = view as LinearLayout
        // Cleared first so that a rebind replaces the rows instead of adding to them.
        list.removeAllViews()
        // Each row is inflated against the list without being attached, so it takes the list's
        // layout params; addView then attaches it.
        data.forEach { config ->
            val row = LayoutInflater.from(view.context).inflate(R.layout.bb_order_text_row, list, false)
            row.findViewById<TextView>(R.id.titleTv).text = config.title
            row.findViewById<TextView>(R.id.contentTv).text = config.desc
            row.setOnClickListener { onChoose(config.type) }
            list.addView(row)
        }
    }
}
