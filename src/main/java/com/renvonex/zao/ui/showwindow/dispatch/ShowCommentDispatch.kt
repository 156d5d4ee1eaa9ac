/*
 * Binds the "see all comments" row under a post's first comments. createHolder inflates
 * bb_comment_more_item, and bindHolder writes the count text and sends every tap to the listener's
 * onCommentClick.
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
import com.renvonex.zao.ui.showwindow.module.CommentClickListener

/** "查看全部N条评论" under a post's first comments; a tap opens all comments. */
class ShowCommentDispatch(context: Context, var isDisplay: Boolean, private val listener: CommentClickListener) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_comment_more_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // data is the comment count to show. Null shows 0, and any other value is printed through
        // its string form.
        holder.itemView.findViewById<TextView>(R.id.moreTv).text = "查看全部${data ?: 0}条评论"
        // The handler carries no post, so the listener alone decides which comments open.
        holder.itemView.setOnClickListener { listener.onCommentClick() }
    }
}
