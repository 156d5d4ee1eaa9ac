/*
 * Binds the header row above the cart's unavailable goods. It shows the count passed as data and
 * calls clearFunc when the clear button is tapped; pageName is not used.
 */
package com.renvonex.zao.ui.scart.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R

/** The header of the goods that can no longer be bought, with their count and a button clearing them. */
class CartClearDispatch(context: Context, pageName: String?, private val clearFunc: () -> Unit) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_cart_clear_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // A null holder binds nothing.
        val view = holder?.itemView ?: return
        // The data is the count itself, so 3 reads 失效商品3件.
        view.findViewById<TextView>(R.id.lostCountTv).text = "失效商品${data}件"
        view.findViewById<TextView>(R.id.clearTv).setOnClickListener { clearFunc() }
    }
}
