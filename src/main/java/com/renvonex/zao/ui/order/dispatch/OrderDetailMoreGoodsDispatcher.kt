/*
 * Binds one full-screen order card showing the shop name, a round shop logo, the total piece
 * count, a coloured status label and a horizontal strip of goods images. Both the card and each
 * goods tile open GoodsNavigator with the order's whole goods list, shop logo and shop name. A new
 * BindingAdapter and a new list are built on every bind, so the strip shows only this order's
 * goods plus one trailing blank item.
 */
package com.renvonex.zao.ui.order.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.ResUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.databinding.BbOrderMoreGoodBinding
import com.renvonex.zao.databinding.BbOrderMoreGoodItemBinding
import com.renvonex.zao.ui.order.GoodsNavigator
import com.renvonex.zao.ui.order.OrderStatus
import com.renvonex.zao.utils.BindingItemPatch

class OrderDetailMoreGoodsDispatcher(
    var mContext: Context
) :
    BindingItemPatch<BbOrderMoreGoodBinding, OrderDetailBean>(
        mContext
    ) {

    override val layoutId: Int
        get() = R.layout.bb_order_more_good

    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbOrderMoreGoodBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean
    ) {

        binding.shopNameTv.text = data.shopName

        ImageLoaderHolder.GlideProvider.getRequestManager(mContext)
            ?.load(data.shopLogo)?.circleCrop()
            ?.into(binding.shopLogoIv)

        // This sums goodsCount across all goods. For example, counts 2 and 3 display 共 5 件, and a
        // null goods list displays 共 0 件.
        var count = 0
        data.goods?.forEach {
            count += it.goodsCount
        }
        binding.goodCountTv.text = "共 $count 件"

        // Colour, text and visibility are reset first so a reused binding drops the previous
        // card's status, and a status with no matching branch stays grey with empty text.
        binding.orderStatusTv.setTextColor(
            ResUtils.getColor(
                mContext,
                R.color.color_999999
            )
        )
        binding.orderStatusTv.text = ""
        binding.orderStatusTv.visibility = View.VISIBLE

        // Only the waiting-payment, waiting-delivery, refunding and partly-delivered branches
        // replace the grey colour, using color_0d59eb or color_ff6434.
        when (data.status) {
            OrderStatus.waitPay() -> {
                binding.orderStatusTv.setTextColor(
                    ResUtils.getColor(
                        mContext,
                        R.color.color_0d59eb
                    )
                )
                binding.orderStatusTv.text = "待付款"
            }
            OrderStatus.waitDeliver() -> {
                binding.orderStatusTv.setTextColor(
                    ResUtils.getColor(
                        mContext,
                        R.color.color_ff6434
                    )
                )
                binding.orderStatusTv.text = "待发货"
            }
            OrderStatus.waitReceive() -> {
                binding.orderStatusTv.text = "待收货"
            }
            OrderStatus.completed() -> {
                binding.orderStatusTv.text = "已完成"
            }
            OrderStatus.cancelled() -> {
                binding.orderStatusTv.text = "已取消"
            }
            OrderStatus.refunding() -> {
                binding.orderStatusTv.setTextColor(
                    ResUtils.getColor(
                        mContext,
                        R.color.color_ff6434
                    )
                )
                binding.orderStatusTv.text = "退款中"
            }
            OrderStatus.closed() -> {
                binding.orderStatusTv.text = "已关闭"
            }
            OrderStatus.partDeliver() -> {
                binding.orderStatusTv.setTextColor(
                    ResUtils.getColor(
                        mContext,
                        R.color.color_ff6434
                    )
                )
                binding.orderStatusTv.text = "部分发货"
            }
        }

        val goodsRv = binding.goodsRv
        val goodsAdapter = BindingAdapter<BbOrderMoreGoodItemBinding, OrderGoodBean>(
            mContext,
            R.layout.bb_order_more_good_item
        ) { mHolder, mBinding, bean, position ->
            if (!TextUtils.isEmpty(bean.goodsUrl)) {
                ImageLoaderHolder.GlideProvider.getRequestManager(mContext)
                    ?.load(
                        ImageUrlUtils.getUrl(
                            mContext,
                            bean.goodsUrl,
                            0.6f
                        )
                    )
                    ?.placeholder(R.drawable.bb_default_photo)
                    ?.into(mBinding.goodsImgIv)
            }

            mBinding.root.setOnClickListener {
                // Each tile navigates with the full goods list rather than the tapped bean, so
                // bean and position have no effect on where it goes.
                GoodsNavigator.navigate(mContext, data.goods, data.shopLogo, data.shopName)
            }
        }

        // Goods are copied into a new list so that appending the blank OrderGoodBean leaves
        // data.goods unchanged. With null goods, the strip holds only that one blank item.
        val dataList = arrayListOf<OrderGoodBean>()
        data.goods?.let {
            dataList.addAll(it)
        }
        // trailing placeholder item after the goods
        dataList.add(OrderGoodBean())
        goodsAdapter.setData(dataList)
        goodsAdapter.notifyDataSetChanged()
        goodsRv.adapter = goodsAdapter
        // The layout is horizontal and not reversed, so goods scroll sideways inside the card.
        goodsRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        // A tap anywhere else on the card triggers the same navigation as a goods tile.
        binding.root.setOnClickListener {
            GoodsNavigator.navigate(mContext, data.goods, data.shopLogo, data.shopName)
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
