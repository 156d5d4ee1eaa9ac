/*
 * Binds one goods tile from a GoodInfoBean: the picture with a placeholder, the name, and the
 * price with a currency sign. A tap opens the goods page with a source label.
 */
package com.renvonex.zao.ui.manager.history.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodInfoBean

/** A goods tile (picture, name, price) that opens the goods. */
class GridItemProvider(context: Context) : ItemDispatcher(context) {
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.bb_history_goods_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // Other payloads return early, so a recycled tile keeps its old content.
        val goods = data as? GoodInfoBean ?: return
        val view = holder!!.itemView
        ImageLoaderHolder.with(context).load(goods.logoUrl).placeholder(R.drawable.bb_image_placeholder)
            .into(view.findViewById<ImageView>(R.id.goodsIv))
        view.findViewById<TextView>(R.id.nameTv).text = goods.productName
        // A null price shows the bare sign "¥".
        view.findViewById<TextView>(R.id.priceTv).text = "¥" + (goods.price ?: "")
        // Each bind sets a new listener that captures this tile's current goods.
        view.setOnClickListener { ActivityNavigator.openGoodsDetail(context, goods.id, "浏览记录") }
    }
}
