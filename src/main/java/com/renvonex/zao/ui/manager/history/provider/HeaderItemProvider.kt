/*
 * Draws a day heading of the browsing history as a text view built in code; its text is the date
 * string.
 */
package com.renvonex.zao.ui.manager.history.provider

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils

/** A day's heading in the browsing history. */
class HeaderItemProvider(context: Context) : ItemDispatcher(context) {
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseHolder(TextView(parent!!.context).apply {
        // Padding is 12 dp on three sides and half that below, rounded down: 37 px gives 18 px at
        // the bottom.
        val pad = DensityUtils.dp2px(12)
        setPadding(pad, pad, pad, pad / 2)
        textSize = 15f
    })

    /**
     * A payload that is not a String clears the text.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        (holder!!.itemView as TextView).text = data as? String
    }
}
