/*
 * Binds a comment header row of an article, using the same title layout as the other headers. It
 * is open so a subclass can fix hotComent and hotLabel.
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

/** The header of the article's comments: [hotLabel], or "热门评论" / "最新评论 N". */
open class CommentDispatch(context: Context, var hotComent: Boolean, var hotLabel: String?) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_title_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // hotLabel wins whenever it is set. Otherwise hotComent picks "热门评论", and if that is false
        // too the row shows "最新评论 N" with N taken from the row value (0 when null). Both are vars
        // and are read at bind time.
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = hotLabel ?: if (hotComent) "热门评论" else "最新评论 ${data ?: 0}"
    }
}
