/*
 * Supplies a static footer row for the comment sheet, inflated from bb_comment_footer; binding has
 * nothing to fill, so the same view serves every position.
 */
package com.renvonex.zao.ui.comment.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** The divider under a comment of the comment sheet. */
class CommentFooterDispatcher(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_comment_footer, parent, false))

    /**
     * Left empty because the layout carries no per-comment data.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
    }
}
