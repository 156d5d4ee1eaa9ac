/*
 * Binds the "我也要卖" text row using the search tip layout. A tap opens the publish page for the
 * row's goods when the user is signed in.
 */
package com.renvonex.zao.ui.publish.good.seller.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.login.LoginHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean

/** "我也要卖": opens the publish page for the goods (signed-in users only). */
class ItemClickListener(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_search_tip_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        (holder.itemView as TextView).setText(R.string.seller_good_sell_too)
        holder.itemView.setOnClickListener {
            // When checkLogin returns false, nothing opens here.
            if (LoginHelper.checkLogin(context)) {
                // The row's data is the GoodBean built for the list's first page, holding the
                // goods id and, when a listing exists, its name and logo.
                ARouter.getInstance().build("/hupu_blued/public_good_path")
                    .withSerializable("publishGood", data as GoodBean)
                    .navigation(context)
            }
        }
    }
}
