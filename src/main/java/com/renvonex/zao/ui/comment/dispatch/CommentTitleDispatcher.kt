/*
 * Draws a comment group's heading from a CommentGroupBean: the name and count joined by a space,
 * plus a hot icon shown only for type 1.
 */
package com.renvonex.zao.ui.comment.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.CommentGroupBean

/** A group header of the comment sheet: "热门评论 3" (with the hot icon) or "最新评论 12". */
class CommentTitleDispatcher(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_comment_group_title, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data of any other type leaves the recycled view as it was last bound.
        val group = data as? CommentGroupBean ?: return
        holder.itemView.findViewById<TextView>(R.id.commentGroupNameTv).text = "${group.name} ${group.count}"
        // Type 1 shows the icon and every other type hides it, so a recycled heading never keeps a
        // stale icon.
        holder.itemView.findViewById<View>(R.id.hotIconIv).visibility = if (group.type == 1) View.VISIBLE else View.GONE
    }
}
