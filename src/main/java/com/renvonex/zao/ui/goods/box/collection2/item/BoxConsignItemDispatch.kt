/*
 * Binds one ConsignBoxGood into the consign item layout: picture with a placeholder, name, and
 * price formatted and prefixed with ¥. A tap reports the name to the optional onClick and then
 * opens the goods detail page. BoxInfoFlowItemBinder is an alias of this class, so the market
 * home's guess-like rows render the same way.
 */
package com.renvonex.zao.ui.goods.box.collection2.item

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
import com.renvonex.zao.bean.ConsignBoxGood

/** A consigned box goods of the market, in a column: picture, name, price; a tap opens the goods. */
open class BoxConsignItemDispatch(context: Context, private val onClick: ((String) -> Unit)? = null) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_box_consign_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        // When the data is not a ConsignBoxGood, binding returns before any view is updated.
        val good = data as? ConsignBoxGood ?: return
        ImageLoaderHolder.with(context).load(good.logoUrl).placeholder(R.drawable.bb_default_photo)
            .into(view.findViewById<ImageView>(R.id.goodImg))
        view.findViewById<TextView>(R.id.goodNameTv).text = good.goodsName
        view.findViewById<TextView>(R.id.goodPriceTv).text = "¥" + ImageUrlUtils.formatPrice(good.price)
        view.setOnClickListener {
            // A null goods name is reported as an empty string.
            onClick?.invoke(good.goodsName.orEmpty())
            // "寄售收藏" fills the same argument slot where BrandGoodsDispatcher passes its pageName.
            ActivityNavigator.openGoodsDetail(context, good.goodsId, "寄售收藏")
        }
    }
}
