/*
 * Binds the hint shown when the cart has nothing to buy; its button opens the home screen on tab
 * MALL_TAB through ActivityNavigator. The row's data and pageName are ignored.
 */
package com.renvonex.zao.ui.scart.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R

/** Shown when the cart has nothing to buy: a way to the mall. */
class CartEmptyDispatch(context: Context, pageName: String?) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_cart_empty_hint, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // If the layout has no toMallTv, the ?. calls skip the listener instead of throwing.
        holder?.itemView?.findViewById<TextView>(R.id.toMallTv)?.setOnClickListener {
            ActivityNavigator.openHomeTab(context, MALL_TAB)
        }
    }

    private companion object {
        /**
         * The tab value passed to openHomeTab.
         */
        const val MALL_TAB = 1
    }
}
