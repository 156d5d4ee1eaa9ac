/*
 * Draws the fixed closing note of the browsing history: a centred text view built in code, with
 * nothing to bind.
 */
package com.renvonex.zao.ui.manager.history.provider

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils

/** The end of the browsing history. */
class FooterItemProvider(context: Context) : ItemDispatcher(context) {
    /**
     * parent must not be null here; the view gets 16 dp of padding above and below.
     */
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseHolder(TextView(parent!!.context).apply {
        gravity = Gravity.CENTER
        setPadding(0, DensityUtils.dp2px(16), 0, DensityUtils.dp2px(16))
        text = "只保留最近浏览的商品"
    })

    /**
     * Left empty because the footer's text never changes.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
    }
}
