/*
 * Binds a GoodsDetailBean into the title layout: the price, the channel that price comes from and
 * the product name; any other data leaves the row as it was.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodsDetailBean

/** The goods' name and price, and the channel its price comes from. */
class GoodsTitleDispatcher(context: Context, pageName: String) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_goods_title_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val bean = data as? GoodsDetailBean ?: return
        // The lower-price channel's price wins, then goodInfo's price. With a null channel and a
        // goodInfo price of 99 this shows ¥99; with neither it shows only the sign.
        view.findViewById<TextView>(R.id.priceTv).text = "¥" + (bean.lowerPriceChannel?.price ?: bean.goodInfo?.price ?: "")
        // Without a lowerPriceChannel the channel text is cleared.
        view.findViewById<TextView>(R.id.channelTv).text = bean.lowerPriceChannel?.channelName
        view.findViewById<TextView>(R.id.nameTv).text = bean.goodInfo?.productName
    }

    override fun isFullScreen(): Boolean = true
}
