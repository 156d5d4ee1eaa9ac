/*
 * Shows one line of text across the full row width. The inflated layout's root is the TextView
 * itself, and the row value becomes its text.
 */
package com.renvonex.zao.ui.search.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** A full-width text row under the results (its value: the text, e.g. "没有更多了"). */
class SearchLoadingItem(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_search_tip_item, parent, false))

    /**
     * A value that is not a String sets null, which shows an empty row.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        (holder.itemView as TextView).text = data as? String
    }

    /**
     * Returning true asks the adapter to lay this row across the whole width.
     */
    override fun isFullScreen() = true
}
