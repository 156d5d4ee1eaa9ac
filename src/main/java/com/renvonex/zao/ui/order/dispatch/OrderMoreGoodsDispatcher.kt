/*
 * Binds one order as a full-width item showing the shop name, a circular shop logo, a total piece
 * count and a horizontal strip of goods thumbnails. The strip's adapter is fed a copy of the
 * order's goods with one blank OrderGoodBean added at the end. Tapping any thumbnail or the whole
 * item opens the same goods popup with the order's full goods list, shop logo and shop name.
 */
package com.renvonex.zao.ui.order.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.databinding.BbOrderMoreGoodBinding
import com.renvonex.zao.databinding.BbOrderMoreGoodItemBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.ui.order.GoodsNavigator as GoodsPopupHelper

class OrderMoreGoodsDispatcher(var mContext: Context): BindingItemPatch<BbOrderMoreGoodBinding, OrderBean>(mContext) {

    var mImgWidth:Int = DensityUtils2.getScreenWidth(mContext) /2

    override val layoutId: Int = R.layout.bb_order_more_good

    override fun isFullScreen(): Boolean {
        return true
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbOrderMoreGoodBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderBean
    ) {
        binding.shopNameTv.text = data.shopName
        ImageLoaderHolder.getRequestManager(mContext)?.
            load(data.shopLogo)?.circleCrop()?.into(binding.shopLogo)

        // Sums goodsCount across the goods, so counts of 2 and 3 give "共 5 件"; a null goods list
        // leaves the count at 0.
        var count = 0
        data.goods?.let {
            count = it.sumBy { obj -> obj.goodsCount }
        }

        binding.goodCountTv.text = String.format("共 %d 件", count)

        var adapter = BindingAdapter<BbOrderMoreGoodItemBinding, OrderGoodBean>(mContext, R.layout.bb_order_more_good_item
        ) { _, binding, bean, position ->

            if (!TextUtils.isEmpty(bean.goodsUrl)) {
                // The thumbnail is requested only when goodsUrl is non-empty, and the placeholder
                // is shown while it loads.
                ImageLoaderHolder.getRequestManager(mContext)?.let {
                    it.load(ImageUrlUtils.getImageUrl(mContext, bean.goodsUrl, 0.6f))
                        .placeholder(R.drawable.bb_default_photo)
                        .into(binding.goodsIv)
                }
            }

            binding.root.setOnClickListener {
                // The click captures the outer order, so every thumbnail opens the popup for the
                // whole order rather than for one item.
                GoodsPopupHelper.show(mContext, data.goods, data.shopLogo, data.shopName)
            }

        }

        // A new list is built so that appending the blank bean leaves data.goods unchanged, and a
        // null goods list still yields that one entry.
        val goods:ArrayList<OrderGoodBean> = ArrayList<OrderGoodBean>()
        data.goods?.let {
            goods.addAll(it)
        }
        // Empty item appended after the order's goods
        goods.add(OrderGoodBean())
        adapter.setData(goods)
        adapter.notifyDataSetChanged()
        binding.goodsRv.adapter = adapter
        binding.goodsRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        binding.root.setOnClickListener {
            GoodsPopupHelper.show(mContext, data.goods, data.shopLogo, data.shopName)

        }
    }

}
