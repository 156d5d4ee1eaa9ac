/*
 * Draws one full-width, 44dp, white text row built in code. Its text counts the entries of the
 * list passed as row data, and taps go to the page's click callback.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils

/** The row telling how many ways there are to get the goods; a tap lets the user pick one. */
class GoodsChannelZylDispatcher(context: Context, private val click: () -> Unit) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseViewHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44))
        gravity = Gravity.CENTER_VERTICAL
        setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0)
        setBackgroundColor(0xFFFFFFFF.toInt())
    })

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView as? TextView ?: return
        // Data that is not a list shows a count of 0; a list of three shows 3.
        view.text = "更多渠道 (${(data as? List<*>)?.size ?: 0}) 〉"
        // Set on every bind, replacing the listener a reused holder had.
        view.setOnClickListener { click() }
    }

    override fun isFullScreen(): Boolean = true
}
