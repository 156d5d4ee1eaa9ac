package com.renvonex.zao.ui.order.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** A plain row of the order pages: inflates [layoutId] (by default a title and a text) and fills it in [bind]. */
abstract class OrderRowDispatcher<T>(context: Context, private val layoutId: Int = R.layout.bb_order_text_row) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        bind(holder.itemView, data as T)
    }

    abstract fun bind(view: View, data: T)

    /** Fills a text row; an empty [content] hides its text line. */
    protected fun text(view: View, title: CharSequence?, content: CharSequence?) {
        view.findViewById<TextView>(R.id.titleTv).text = title
        view.findViewById<TextView>(R.id.contentTv).apply {
            text = content
            visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
