/*
 * Binds a SellerGood into the trade item layout. The first picture and a circle-cropped seller
 * avatar load through ImageLoaderHolder; the title, the price formatted by
 * ImageUrlUtils.formatPrice and the seller's nickname are set as text. A tap opens the goods
 * detail through ActivityNavigator with the goods id and the pageName given to the constructor.
 */
package com.renvonex.zao.ui.goods.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.SellerGood

/** A goods a user sells (C2C): picture, title, price and seller; a tap opens the goods. */
class TradeItem(context: Context, private val pageName: String) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_trade_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        // Data that is not a SellerGood leaves the holder showing its previous goods.
        val good = data as? SellerGood ?: return
        // Null or empty pics load null with the placeholder.
        ImageLoaderHolder.with(context).load(good.pics?.firstOrNull()).placeholder(R.drawable.bb_default_photo)
            .into(view.findViewById<ImageView>(R.id.goodImage))
        // goodsName is used only when title is null; an empty title is kept.
        view.findViewById<TextView>(R.id.goodName).text = good.title ?: good.goodsName
        view.findViewById<TextView>(R.id.goodPrice).text = ImageUrlUtils.formatPrice(good.price)
        // Glide's circleCropTransform crops the avatar to a circle.
        ImageLoaderHolder.with(context).load(good.avatarUrl).apply(RequestOptions.circleCropTransform())
            .into(view.findViewById<ImageView>(R.id.sellerAvatar))
        view.findViewById<TextView>(R.id.sellerName).text = good.nickName
        // Set again on each bind, so a reused view opens the goods it now shows.
        view.setOnClickListener { ActivityNavigator.openGoodsDetail(context, good.goodsId, pageName) }
    }
}
