/*
 * Shows a "see all replies" row for a CommentBean and hands each tap to the openMore callback
 * given at construction.
 */
package com.renvonex.zao.ui.comment.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean

/** "查看全部N条回复" under a comment's first replies; a tap opens all its replies. */
class CommentMoreDispatcher(context: Context, private val openMore: () -> Unit) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_comment_more_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val comment = data as? CommentBean ?: return
        // A subReplyCount of 12 gives 查看全部12条回复.
        holder.itemView.findViewById<TextView>(R.id.moreTv).text = "查看全部${comment.subReplyCount}条回复"
        // Every row of this dispatcher runs the same openMore, which gets no comment, so the
        // caller must know which comment is meant.
        holder.itemView.setOnClickListener { openMore() }
    }
}
