/*
 * Inflates the search tip layout and sets the fixed empty text; the row's data is not used.
 */
package com.renvonex.zao.ui.publish.good.seller.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** Shown when nobody sells the goods. */
class EmptyView(context: Context) : ItemDispatcher(context) {

    /**
     * The layout's root must be a TextView, since bindHolder casts itemView to one.
     */
    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_search_tip_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        (holder.itemView as TextView).setText(R.string.seller_good_empty)
    }
}
