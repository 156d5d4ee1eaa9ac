/*
 * Fills a goods card from a GoodBean with its name, its price prefixed by ¥ and its logo, showing
 * a placeholder while the logo loads. A tap opens the goods page for that id, passing this list's
 * page name.
 */
package com.renvonex.zao.ui.common.dispatch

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
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean

/** A goods card of a goods list (picture, name, price); a tap opens the goods page. */
class ItemClickListener(private val mContext: Context, private val pageName: String? = null) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_goods_card_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data of another type returns early, so the recycled card keeps its previous content and
        // click.
        val goods = data as? GoodBean ?: return
        val row = holder as BaseViewHolder
        (row.getView(R.id.goodsNameTv) as TextView).text = goods.productName
        (row.getView(R.id.goodsPriceTv) as TextView).text = "¥" + ImageUrlUtils.formatPrice(goods.price)
        ImageLoaderHolder.with(mContext).load(goods.logoUrl).placeholder(R.drawable.bb_image_placeholder)
            .into(row.getView(R.id.goodsIv) as ImageView)
        // The click captures this goods, so each rebind replaces it with the current card's goods.
        row.itemView.setOnClickListener { ActivityNavigator.openGoodsDetail(mContext, goods.id, pageName) }
    }
}
