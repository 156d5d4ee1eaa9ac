/*
 * Builds and binds the row for one other seller's listing: the seller's round avatar and name, the
 * first picture, the formatted price and the description. Tapping the row opens the listing's page
 * and passes along this list page's name, which that page reports as its source.
 */
package com.renvonex.zao.ui.publish.good.seller.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.ui.publish.good.seller.SellerGoodFragment
import com.renvonex.zao.ui.publish.good.seller.SellerGoodViewModel

/** A listing of another seller: seller, first picture, price and description; a tap opens it. */
class BaseViewModelFragment(context: Context, viewModel: SellerGoodViewModel, private val fragment: SellerGoodFragment) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_seller_good_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Rows of this type must carry a PublishGoodSuccBean; the cast throws on anything else.
        val good = data as PublishGoodSuccBean
        val row = holder as BaseViewHolder
        ImageLoaderHolder.getRequestManager(context)?.load(good.avatar)?.circleCrop()
            ?.placeholder(R.drawable.bb_default_user_login)?.into(row.getView(R.id.sellerAvatarIv) as ImageView)
        (row.getView(R.id.sellerNameTv) as TextView).text = good.nickName
        // Only the first picture shows; a listing without pictures passes null to the loader.
        ImageLoaderHolder.getRequestManager(context)?.load(good.pics?.firstOrNull())?.placeholder(R.drawable.bb_default_photo)
            ?.into(row.getView(R.id.sellerPicIv) as ImageView)
        (row.getView(R.id.sellerPriceTv) as TextView).text = context.getString(R.string.product_price, ImageUrlUtils.formatPrice(good.price))
        (row.getView(R.id.sellerDescTv) as TextView).text = good.describe
        // The listener is set on every bind, so a recycled row opens the listing it now shows.
        row.itemView.setOnClickListener {
            ARouter.getInstance().build("/hupu_blued/show_public_good_path")
                .withString("publishId", good.id.toString())
                .withString("fromPage", fragment.getPageName())
                .navigation(context)
        }
    }
}
