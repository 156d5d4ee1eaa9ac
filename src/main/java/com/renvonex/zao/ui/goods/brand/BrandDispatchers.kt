/*
 * Two dispatchers for the brand page. One is a full-width header bound from GoodUnionBean. The
 * other is a goods cell bound from GoodInfoBean, which reuses the consign item layout. The goods
 * cell opens the detail page and passes along the page name given at construction.
 */
package com.renvonex.zao.ui.goods.brand

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.GoodUnionBean

/** The brand's banner: its picture, name, description and number of goods. */
class BrandHeaderDispatcher(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_brand_header, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val union = data as? GoodUnionBean ?: return
        // Background and logo load without a placeholder.
        ImageLoaderHolder.with(context).load(union.background).into(view.findViewById<ImageView>(R.id.brandBgIv))
        ImageLoaderHolder.with(context).load(union.logo).into(view.findViewById<ImageView>(R.id.brandLogoIv))
        view.findViewById<TextView>(R.id.brandNameTv).text = union.name
        // A null description becomes empty; with description "X" and 12 goods the text reads "X
        // 共12件商品".
        view.findViewById<TextView>(R.id.brandDescTv).text = "${union.describe ?: ""}  共${union.goodsCount}件商品"
    }

    override fun isFullScreen(): Boolean = true
}

/** A goods of the brand in a column; a tap opens it. */
class BrandGoodsDispatcher(context: Context, private val pageName: String) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_box_consign_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val goods = data as? GoodInfoBean ?: return
        ImageLoaderHolder.with(context).load(goods.logoUrl).placeholder(R.drawable.bb_default_photo)
            .into(view.findViewById<ImageView>(R.id.goodImg))
        view.findViewById<TextView>(R.id.goodNameTv).text = goods.productName
        // The price is printed as it comes, not through formatPrice; a null price shows just "¥".
        view.findViewById<TextView>(R.id.goodPriceTv).text = "¥${goods.price ?: ""}"
        // pageName is passed on as the detail page's third argument.
        view.setOnClickListener { ActivityNavigator.openGoodsDetail(context, goods.id, pageName) }
    }
}
