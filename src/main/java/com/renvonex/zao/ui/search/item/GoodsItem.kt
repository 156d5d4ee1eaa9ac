/*
 * Binds the goods cards of search results and is open for subclasses such as the recommended card.
 * bindHolder reads the row value as a GoodBean, loads the logo with a placeholder, and shows the
 * name and the price formatted into product_price. It shows the self-run badge only for
 * proprietary 1. A tap opens the goods detail under pageName, then calls click with the goods and
 * its position.
 */
package com.renvonex.zao.ui.search.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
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

/** A goods card of the search results: a tap opens the goods and is reported to [click]. */
open class GoodsItem(
    context: Context,
    private val pageName: String,
    private val click: (GoodBean, Int) -> Unit
) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_search_goods_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // The cast throws if the row value is not a GoodBean.
        val goods = data as GoodBean
        val row = holder as BaseViewHolder
        // A null request manager skips the load, so a recycled card keeps its old image.
        ImageLoaderHolder.getRequestManager(context)?.load(goods.logoUrl)?.placeholder(R.drawable.bb_default_photo)
            ?.into(row.getView(R.id.goodsIv) as ImageView)
        (row.getView(R.id.goodsNameTv) as TextView).text = goods.productName
        (row.getView(R.id.priceTv) as TextView).text = context.getString(R.string.product_price, ImageUrlUtils.formatPrice(goods.price))
        // Any value other than 1 hides the badge; GONE also removes the space it takes.
        row.getView(R.id.proprietaryTv).visibility = if (goods.proprietary == 1) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a recycled card opens the goods it shows
        // now.
        row.itemView.setOnClickListener {
            ActivityNavigator.openGoodsDetail(context, goods.id, pageName)
            click(goods, position)
        }
    }
}
