/*
 * Builds a note row in code, a centred grey 12sp TextView 44dp high, and shows whatever data it
 * gets as text.
 */
package com.renvonex.zao.ui.common.dispatch

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R

/** A full-width grey note row showing its text. */
class CommonDispatch(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseViewHolder(TextView(context).apply {
        // dp2px turns the 44dp height into pixels for the current screen.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44))
        gravity = Gravity.CENTER
        textSize = 12f
        setTextColor(context.getColor(R.color.color_999999))
    })

    /**
     * Any value is shown through toString, and null data clears the text.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        (holder?.itemView as? TextView)?.text = data?.toString()
    }

    override fun isFullScreen(): Boolean = true
}
