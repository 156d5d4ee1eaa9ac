/*
 * Binds the row shown when an article has no comments, using the shared title layout with a fixed
 * prompt.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** An article without comments. */
class CommentNoDataDispatch(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_title_item, parent, false))

    /**
     * The row value is ignored, so every bind sets the same text.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = "还没有评论，快来抢沙发"
    }
}
