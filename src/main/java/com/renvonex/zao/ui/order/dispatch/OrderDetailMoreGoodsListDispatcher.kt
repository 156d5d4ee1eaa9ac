/*
 * Binds one order-detail row: the shop name and round logo, a status label with its own colour,
 * and a nested vertical list of the order's goods. bindHolder fills the header views, then builds
 * a fresh BindingAdapter whose item callback shows each OrderGoodBean's price parts, quantity and
 * image. That callback passes the order's refundConfigs to bindServiceBtn. bindServiceBtn picks an
 * after-sales label from refundMessage and uses ARouter to open either the refund application or
 * the refund detail, started for result with the refund request code.
 */
package com.renvonex.zao.ui.order.dispatch

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.OrderRefundConfigs
import com.renvonex.zao.ui.goods.GoodsUtils

import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.zao.databinding.BbOrderGoodsItemBinding
import com.renvonex.zao.databinding.BbOrderMoreGoodListBinding
import com.renvonex.zao.ui.order.OrderStatus as ItemClickListener
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants

import java.util.ArrayList

/**
 * Item patch that renders an OrderDetailBean into BbOrderMoreGoodListBinding. mContext is the
 * Activity used for Glide, colours and goods navigation, and it is the caller passed to ARouter's
 * navigation, so refund results come back to it.
 */
class OrderDetailMoreGoodsListDispatcher(var mContext: Activity) :
    BindingItemPatch<BbOrderMoreGoodListBinding, OrderDetailBean>(mContext) {
    var mImgWidth = 0

    override fun isFullScreen(): Boolean {
        return true
    }

    override val layoutId: Int = R.layout.bb_order_more_good_list

    init {
        // Half the screen width in pixels; for example, a 1080 px wide screen gives 540.
        mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbOrderMoreGoodListBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean
    ) {
        binding.shopNameTv.text = data.shopName
        ImageLoaderHolder.GlideProvider.with(mContext).let { Glide ->
            Glide?.load(data.shopLogo)?.circleCrop()?.into(binding.shopLogoIv)
        }
        var count = 0
        if (null != data.goods) {
            for (sku in data.goods) {
                count += sku.goodsCount
            }
        }

        // Colour, text and visibility are reset before the branches because row views are reused.
        // A status that matches no branch therefore shows an empty grey label instead of the
        // previous row's status.
        binding.orderStatusTv.setTextColor(
            PublishSuccessEvent.instance.getColor(
                mContext,
                R.color.color_999999
            )
        )
        binding.orderStatusTv.text = ""
        binding.orderStatusTv.visibility = View.VISIBLE
        val status = data.status
        // The status is compared in turn against the values from ItemClickListener.instance, and
        // the first match wins. Only the first, second, sixth and eighth branches change the
        // colour; the others keep the grey set just above.
        if (status == ItemClickListener.instance.waitPayStatus()) {
            binding.orderStatusTv.setTextColor(
                PublishSuccessEvent.instance.getColor(
                    mContext,
                    R.color.color_0d59eb
                )
            )
            binding.orderStatusTv.text = "待付款"
        } else if (status == ItemClickListener.instance.waitDeliverStatus()) {
            binding.orderStatusTv.setTextColor(
                PublishSuccessEvent.instance.getColor(
                    mContext,
                    R.color.color_ff6434
                )
            )
            binding.orderStatusTv.text = "待发货"
        } else if (status == ItemClickListener.instance.waitReceiveStatus()) {
            binding.orderStatusTv.text = "待收货"
        } else if (status == ItemClickListener.instance.finishedStatus()) {
            binding.orderStatusTv.text = "已完成"
        } else if (status == ItemClickListener.instance.canceledStatus()) {
            binding.orderStatusTv.text = "已取消"
        } else if (status == ItemClickListener.instance.refundingStatus()) {
            binding.orderStatusTv.setTextColor(
                PublishSuccessEvent.instance.getColor(
                    mContext,
                    R.color.color_ff6434
                )
            )
            binding.orderStatusTv.text = "退款中"
        } else if (status == ItemClickListener.instance.closedStatus()) {
            binding.orderStatusTv.text = "已关闭"
        } else if (status == ItemClickListener.instance.partDeliveredStatus()) {
            binding.orderStatusTv.setTextColor(
                PublishSuccessEvent.instance.getColor(
                    mContext,
                    R.color.color_ff6434
                )
            )
            binding.orderStatusTv.text = "部分发货"
        }

        // A new adapter is created on every bind. Its lambda parameters holder and position shadow
        // the outer bindHolder parameters of the same names.
        val goodAdapter = BindingAdapter<BbOrderGoodsItemBinding, OrderGoodBean>(
            mContext,
            R.layout.bb_order_goods_item
        ) { holder, mBinding, bean, position ->
            val price = GoodsUtils.instance.getPrices(bean.goodsPrice)
            if (null != price && price.isNotEmpty()) {
                if (price.size == 1) {
                    mBinding.topicPrice.text = price[0]
                    mBinding.topicPriceSmall.visibility = View.GONE
                } else if (price.size == 2) {
                    mBinding.topicPrice.text = price[0]
                    mBinding.topicPriceSmall.text = price[1]
                    mBinding.topicPriceSmall.visibility = View.VISIBLE
                }
            } else {
                mBinding.topicPrice.text = "--"
                mBinding.topicPriceSmall.visibility = View.GONE
            }

            // payAmount is split by the same rule into the PayAmount views.
            val payAmount = GoodsUtils.instance.getPrices(bean.payAmount)
            if (null != payAmount && payAmount.isNotEmpty()) {
                if (payAmount.size == 1) {
                    mBinding.topicPricePayAmount.text = payAmount[0]
                    mBinding.topicPriceSmallPayAmount.visibility = View.GONE
                } else if (payAmount.size == 2) {
                    mBinding.topicPricePayAmount.text = payAmount[0]
                    mBinding.topicPriceSmallPayAmount.text = payAmount[1]
                    mBinding.topicPriceSmallPayAmount.visibility = View.VISIBLE
                }
            } else {
                mBinding.topicPricePayAmount.text = "--"
                mBinding.topicPriceSmallPayAmount.visibility = View.GONE
            }

            mBinding.goodNameTv.text = bean.goodsName
            // Quantity gets an "x" prefix; for example, goodsCount 3 shows "x3".
            mBinding.goodNumTv.text = "x" + bean.goodsCount
            ImageLoaderHolder.GlideProvider.with(mContext).let {
                it?.load(bean.goodsUrl)?.into(mBinding.goodIconIv)
            }
            KeyboardHelper.instance.round(mBinding.goodIconIv, 4)
            // refundConfigs belongs to the whole order, so every goods row in this list passes the
            // same list to bindServiceBtn.
            val refundConfigs = data.refundConfigs
            bindServiceBtn(bean, refundConfigs, mBinding.goServiceTv)
            // Tapping a goods row opens its goods detail by goodsId, with a fixed source label as
            // the third argument.
            mBinding.root.setOnClickListener {
                ActivityNavigator.startGoodsDetail(
                    mContext,
                    bean.goodsId,
                    "订单详情"
                )
            }
        }

        // The goods are copied into a new list. When data.goods is null the list stays empty, and
        // the nested RecyclerView shows no rows.
        val list: ArrayList<OrderGoodBean> = ArrayList()
        if (null != data.goods) {
            for (product in data.goods) {
                list.add(product)
            }
        }
        goodAdapter.data = list
        goodAdapter.notifyDataSetChanged()
        // The adapter and layout manager are replaced on every bind rather than reused from the
        // earlier bind of this view.
        binding.goodsRv.adapter = goodAdapter
        binding.goodsRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
    }

    // refundMessage 1..4 shows the button; 1 opens the refund application, the others the refund detail
    fun bindServiceBtn(
        goods: OrderGoodBean,
        refundConfigs: ArrayList<OrderRefundConfigs>?,
        goServiceTv: TextView
    ) {
        // The button is hidden first. Any refundMessage outside 1 to 4, such as 0, leaves it
        // hidden, so a reused view does not keep an earlier visible state.
        goServiceTv.visibility = View.GONE
        when (goods.refundMessage) {
            1 -> {
                goServiceTv.text = "售后"
            }
            2 -> {
                goServiceTv.text = "退款中"
            }
            3 -> {
                goServiceTv.text = "退款完成"
            }
            4 -> {
                goServiceTv.text = "退款关闭"
            }
        }
        if (goods.refundMessage == 1 || goods.refundMessage == 2 || goods.refundMessage == 3 || goods.refundMessage == 4) {
            goServiceTv.visibility = View.VISIBLE
            // The click handler reads goods.refundMessage when it runs, from the bean passed to
            // this call, to choose the route.
            goServiceTv.setOnClickListener {
                if (goods.refundMessage == 1) {
                    // For refundMessage 1, the shared route path opens the refund-application
                    // type, selected by the ftype extra. It receives the order's refundConfigs and
                    // the whole goods bean as Serializable extras.
                    ARouter.getInstance().build("/hupu_blued/common_path").withString(
                        "ftype",
                        RouteConstants.AppSettings.refundApplyType()
                    )
                        .withSerializable(
                            "refundConfigs",
                            refundConfigs
                        ).withSerializable("goodsInfo", goods)
                        .navigation(mContext, ActivityRequests.instance.refundRequestCode())
                } else {
                    // For refundMessage 2 to 4, the same path opens the refund-detail type with
                    // only orderId and goodsId. Both branches use the same refund request code, so
                    // either result returns to mContext under that code.
                    ARouter.getInstance().build("/hupu_blued/common_path").withString(
                        "ftype",
                        RouteConstants.AppSettings.refundDetailType()
                    )
                        .withString(
                            "orderId",
                            goods.orderId
                        ).withInt("goodsId", goods.goodsId).navigation(
                            mContext,
                            ActivityRequests.instance.refundRequestCode()
                        )
                }
            }
        }
    }
}
