/*
 * Draws one moderator-power row, showing the power's name and an action label. A tap passes the
 * row's SpecialAuthoBean to the click callback. AdminClickDispatcher reuses this binding and
 * changes only the label text and color.
 */
package com.renvonex.zao.ui.autho.dispatch

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.SpecialAuthoBean

/** A moderator power not in force on the post; a tap applies it. */
open class AuthClickDispatcher(context: Context, private val click: (SpecialAuthoBean) -> Unit) : ItemDispatcher(context) {

    /**
     * Open and read only in bindHolder, so a subclass's override is already set by the time rows
     * are bound.
     */
    open val actionText = "执行"
    open val actionColor = Color.parseColor("#0D59EB")

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_auth_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data that is not a SpecialAuthoBean returns early, so a recycled row keeps the text and
        // listener from its last bind.
        val bean = data as? SpecialAuthoBean ?: return
        holder.itemView.findViewById<TextView>(R.id.authNameTv).text = bean.name
        holder.itemView.findViewById<TextView>(R.id.authStateTv).apply {
            text = actionText
            setTextColor(actionColor)
        }
        // The listener captures this row's bean, so rebinding a recycled view replaces the earlier
        // callback.
        holder.itemView.setOnClickListener { click(bean) }
    }
}
