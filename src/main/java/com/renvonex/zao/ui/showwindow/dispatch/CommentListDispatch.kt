/*
 * Binds a block of comments as a nested list. The row value is filtered to CommentBean. Each
 * comment becomes a TYPE_COMMENT row, followed by a TYPE_COMMENT_SECOND row for the same comment
 * when it has sub-replies. A new DispatchAdapter for these rows, using CommentItemDispatcher and
 * CommentSecondDispatcher, is set on the inner RecyclerView. Changes from either dispatcher call
 * onPublicSecCommend(null), and "all replies" requests go to getAllReplay.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.ui.comment.dispatch.CommentItemDispatcher
import com.renvonex.zao.ui.comment.dispatch.CommentSecondDispatcher
import com.renvonex.zao.ui.showwindow.module.CommentClickListener
import com.renvonex.zao.ui.showwindow.module.ShowToolBarListener

/** A block of the article's comments, each with its first replies; a change reloads them. */
class CommentListDispatch(
    context: Context,
    private val commentListener: CommentClickListener,
    toolBarListener: ShowToolBarListener
) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_slide_layout, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // A row value that is not a list leaves the row unbound; list elements that are not
        // CommentBean are dropped.
        val comments = (data as? List<*>)?.filterIsInstance<CommentBean>() ?: return
        // One callback, shared by both inner dispatchers.
        val reload = { commentListener.onPublicSecCommend(null) }
        // A new adapter on every bind, so the inner rows are rebuilt each time the outer row is
        // bound.
        val adapter = DispatchAdapter(context)
            .register(CommentItemDispatcher(2, context, 0, false, reload), ItemTypes.TYPE_COMMENT)
            .register(CommentSecondDispatcher(context, 0, reload) { commentListener.getAllReplay(it) }, ItemTypes.TYPE_COMMENT_SECOND)
        val rows = ArrayList<AdapterBeseBean>()
        comments.forEach { comment ->
            rows.add(AdapterBeseBean(comment, ItemTypes.TYPE_COMMENT))
            // Marks every sub-reply as a second-level reply and points it at its parent:
            // replyUserInfoId gets the parent's publishUserId and quoteReplyUserInfoId its userId.
            // The beans are changed in place, so binding again sets the same values.
            comment.subReplyInfos?.forEach {
                it.replyUserInfoId = comment.publishUserId
                it.quoteReplyUserInfoId = comment.userId
                it.isSecondCommentReply = true
            }
            // A comment without replies gets no second row: [A with 2 replies, B with none] gives
            // A, A's replies, B.
            if (!comment.subReplyInfos.isNullOrEmpty()) rows.add(AdapterBeseBean(comment, ItemTypes.TYPE_COMMENT_SECOND))
        }
        adapter.setDataList(rows)
        // The layout manager and adapter are replaced on every bind.
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
