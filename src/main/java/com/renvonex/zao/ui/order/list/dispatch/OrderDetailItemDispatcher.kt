/*
 * Binds one order row in a list of orders: goods, prices, shop header, a status label and the
 * action buttons. bindHolder picks between a single-good layout and a horizontal strip for several
 * goods, then fills prices and attaches click handlers. bindBtnStatus resets every status view and
 * action button and then shows only those that fit the order's status, type and delivery fields.
 * It runs on a full bind, on a partial bind through bindHolderLazy, and again after a successful
 * receipt confirmation. It may rewrite data.status: an expired unpaid order is turned into a
 * canceled one, and a confirmed receipt sets it to 3.
 */
package com.renvonex.zao.ui.order.list.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.databinding.BbOrderItemBinding
import com.renvonex.zao.databinding.BbOrderMoreGoodItemBinding
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.renvonex.zao.ui.order.list.utils.OrderPubFun
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.adapter.BindingHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.TimeFormatUtils
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.ui.order.OrderStatus as OStatus
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants

/**
 * Row binder for BbOrderItemBinding and OrderDetailBean. viewModel carries out delete and
 * confirm-receipt requests, and GoodsRouter or ActivityNavigator handle navigation.
 */
class OrderDetailItemDispatcher(var mContext: Context, var viewModel: OrderListViewModel) :
    BindingItemPatch<BbOrderItemBinding, OrderDetailBean>(mContext) {

    /**
     * Half the screen width in pixels, computed once when the binder is created.
     */
    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    override val layoutId = R.layout.bb_order_item

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbOrderItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean
    ) {
        // Rows are recycled, so both goods layouts start hidden and the goods-size branch reopens
        // one. When goods is null the block below is skipped and both stay hidden.
        binding.multiplyGoodLayout.visibility =
            View.GONE// 如果 后面计算后 发现是多商品展示 再 把多商品展示打开
        binding.signleGoodLayout.visibility = View.GONE
        // Drops the previous row's click handler, so a recycled row whose goods is null opens
        // nothing.
        binding.root.setOnClickListener(null)
        data.goods?.run {
            // Exactly one good uses the single layout. Any other size, including an empty list,
            // takes the multi-goods branch, where an empty list shows a total of 0.
            when (this.size) {
                1 -> {
                    binding.signleGoodLayout.visibility = View.VISIBLE
                    var goodInfo = this.firstOrNull()
                    goodInfo?.run {
                        binding.goodNameTv.text = this.goodsName
                        binding.topicPrice.text = ImageUrlUtils.formatPrice(goodsPrice)
                        binding.goodNumTv.text = "x" + goodsCount

                        // If no request manager is returned, the safe calls skip the load and the
                        // image view keeps whatever it last showed.
                        ImageLoaderHolder.GlideProvider.getRequestManager(mContext)?.load(goodsUrl)?.into(binding.goodImageIv)
                        binding.numTv.text = "共${goodsCount}件"
                    }
                    bindReturnStatus(data.refundStatus, binding.orderRefuneStateTv)
                    binding.goodCountBg.visibility = View.GONE
                }
                else -> {
                    binding.goodCountBg.visibility = View.VISIBLE
                    binding.multiplyGoodLayout.visibility = View.VISIBLE
                    var count = 0
                    // The total adds up goodsCount across the goods rather than counting list
                    // entries. For example, counts 2 and 3 give "共 5 件".
                    data.goods?.forEach {
                        count += it.goodsCount
                    }
                    binding.goodCountTv.text = "共 ${count} 件"

                    var recyclerView = binding.goodsRecyclerView
                    // A new layout manager and adapter are built on every bind, so nothing carries
                    // over from the row that used this view before.
                    recyclerView.layoutManager =
                        LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

                    var adapter = BindingAdapter<BbOrderMoreGoodItemBinding, OrderGoodBean>(
                        mContext,
                        R.layout.bb_order_more_good_item,
                        { mHolder: BindingHolder<BbOrderMoreGoodItemBinding>, mBinding: BbOrderMoreGoodItemBinding, bean: OrderGoodBean, i: Int ->

                            if (!TextUtils.isEmpty(bean.goodsUrl)) {
                                // The image is loaded from a URL scaled by 0.6. Entries with a
                                // null or empty goodsUrl skip loading entirely.
                                ImageLoaderHolder.GlideProvider.getRequestManager(mContext)?.load(
                                    ImageUrlUtils.getScaledImageUrl(mContext, bean.goodsUrl, 0.6f)
                                )
                                    ?.placeholder(R.drawable.bb_default_photo)
                                    ?.into(mBinding.goodImageIv)
                            }

                            // Tapping any thumbnail opens the same order detail as tapping the
                            // row, using the order id and not the good's own id.
                            mBinding.root.setOnClickListener {
                                GoodsRouter.startOrderDetail(mContext, data.id)
                            }

                        }
                    )

                    val list = arrayListOf<OrderGoodBean>()
                    data.goods?.let {
                        list.addAll(it)
                    }

                    // A default-constructed OrderGoodBean is appended after the real goods, so 3
                    // goods produce 4 adapter items. Its image is only loaded if its goodsUrl is
                    // non-empty.
                    list.add(OrderGoodBean())

                    adapter.setData(list)

                    adapter.notifyDataSetChanged()

                    recyclerView.adapter = adapter


                    binding.multiGoodsClickView.setOnClickListener {
                        GoodsRouter.startOrderDetail(mContext,data.id)
                    }

                    bindReturnStatus(data.refundStatus, binding.multiGoodsOrderRefuneStateTv)

                }
            }
            // Runs after either branch, so any row with a non-null goods list opens the order
            // detail by data.id.
            binding.root.setOnClickListener {
                GoodsRouter.startOrderDetail(mContext, data.id)
            }
        }

        // Both coupon views are hidden on every bind, even though the coupon amount text is still
        // written to them.
        binding.couponPriceTv.visibility = View.GONE
        binding.couponTipTv.visibility = View.GONE
        binding.couponPriceTv.text = data.couponAmount.toString()
        binding.allPriceTv.text = ImageUrlUtils.formatPrice(data.originalAmount)
        binding.payPriceTv.text = ImageUrlUtils.formatPrice(data.payAmount)

        // Must run before the click handlers below, because those handlers read data.status only
        // at click time, and bindBtnStatus may already have changed it.
        bindBtnStatus(binding, holder, position, data)


        binding.orderAddressTv.setOnClickListener {
            // With multiLogistics set, a logistics list opens for the order id, and nothing
            // happens if orderId is null. Otherwise a web page opens whose URL is the logistics
            // base URL with orderId appended.
            if(data.multiLogistics){
                data.orderId?.let {
                    ActivityNavigator.startLogisticsList(context,it)
                }
            }else{
                ActivityNavigator.startWeb(mContext,RouteConstants.AppSettings.getLogisticsUrl() + data.orderId, "")
            }




        }

        //删除
        binding.orderDeleteTv.setOnClickListener {
            // Needs mContext to be an AppCompatActivity to reach its fragment manager. The delete
            // request is sent only after the dialog is confirmed.
            QuickJumpUtil.openConfirmDlg(
                (mContext as AppCompatActivity).supportFragmentManager,
                "提示", "订单删除后无法恢复\n 确认是否删除？"
            ) {
                viewModel.deleteOrder(data.id)
            }
        }

        //确认收货
        binding.buyMakesureGetgood.setOnClickListener {
            QuickJumpUtil.openConfirmDlg(
                (mContext as AppCompatActivity).supportFragmentManager,
                "确认收货", "请确认是否已收到货品\n交易成功后您的钱款将打款至卖家"
            ) {
                data.orderId?.let {
                    // On success the local bean is set to status 3 and only the buttons are
                    // rebound, on this same binding, without notifying the adapter.
                    viewModel.confirmReceipt(it) { succ ->
                        if (succ) {
                            ToastUtil.show("确认收货成功")
                            data.status = 3
                            bindBtnStatus(binding, holder, position, data)
                        }
                    }
                }
            }
        }

        //去购买
        binding.orderBuyTv.setOnClickListener {
            // Opens the first good's detail page, falling back to goods id 0 when there are no
            // goods.
            ActivityNavigator.startGoodsDetail(
                mContext,
                data.goods?.firstOrNull()?.goodsId ?: 0,
                "订单列表"
            )

        }

        //去提货
        binding.gotoBoxTv.setOnClickListener {
            // Opens the pick-up link from RouteConstants.AppSettings; it does not depend on the
            // order.
            ActivityNavigator.openLink(context,RouteConstants.AppSettings.getPickGoodsUrl())
        }

    }

    /**
     * Partial rebinds refresh only the status and buttons after the parent's handling. Goods,
     * prices and click handlers stay as the last full bind left them.
     */
    override fun bindHolderLazy(
        binding: BbOrderItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean,
        payLoads: MutableList<Any?>?
    ) {
        super.bindHolderLazy(binding, holder, position, data, payLoads)
        bindBtnStatus(binding, holder, position, data)
    }

    /**
     * Refund status 1 or 2 shows its label. Null or any other value leaves the view hidden.
     */
    fun bindReturnStatus(refundStatus: Int?, btnText: TextView) {
        btnText.visibility = View.GONE
        refundStatus?.let {
            when (refundStatus) {
                1 -> {
                    btnText.visibility = View.VISIBLE
                    btnText.text = "部分退款"
                }
                2 -> {
                    btnText.visibility = View.VISIBLE
                    btnText.text = "退款完成"
                }
            }
        }
    }

    /**
     * Resets every status view to its default before the status branch, so a recycled row keeps no
     * button from its previous order.
     */
    @SuppressLint("SetTextI18n")
    fun bindBtnStatus(
        binding: BbOrderItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean
    ) {
        var nowTime = System.currentTimeMillis()
        // An unpaid order whose deadline is at or before now is marked canceled in the bean
        // itself, so later binds and click handlers see it as canceled.
        if (data.status == OStatus.waitPay() && data.orderDeadlineTime <= nowTime) {
            data.status = OStatus.canceled()
        }
        //订单按钮显示逻辑
        binding.orderStatusTv.setTextColor(PublishSuccessEvent.getColor(mContext, R.color.color_999999))
        binding.orderStatusTv.text = ""
        binding.orderAddressTv.visibility = View.GONE
        binding.orderDeleteTv.visibility = View.GONE
        binding.orderBuyTv.visibility = View.GONE
        binding.orderPayTv.visibility = View.GONE
        binding.payLayout.visibility = View.VISIBLE
        binding.buyMakesureGetgood.visibility = View.GONE
        binding.gotoBoxTv.visibility = View.GONE
        binding.apply {
            when {
                data.status == OStatus.waitPay() -> {
                    //待支付
                    orderStatusTv.setTextColor(
                        PublishSuccessEvent.getColor(
                            mContext,
                            R.color.color_0d59eb
                        )
                    )
                    orderStatusTv.text = "待付款"
                    orderPayTv.visibility = View.VISIBLE
                    // The countdown shows only while the deadline is still ahead. For example, a
                    // deadline 90 000 ms after now passes 90 000 ms to the mm:ss formatter.
                    if (data.orderDeadlineTime > nowTime) {
                        //大于当前时间
                        val timer = TimeFormatUtils.formatTime(
                            data.orderDeadlineTime - nowTime, "mm:ss"
                        )
                        orderPayTv.text = "立即支付  $timer"
                    }


                }
                // Both this branch and the waitDeliver branch show the same orange "待发货" label and
                // hide the price block.
                data.status == OStatus.waitShip() -> {
                    orderStatusTv.setTextColor(
                        PublishSuccessEvent.getColor(
                            mContext,
                            R.color.color_ff6434
                        )
                    )
                    orderStatusTv.text = "待发货"
                    payLayout.visibility = View.GONE
                }
                data.status == OStatus.waitReceive() -> {
                    orderStatusTv.text = "待收货"
                    orderAddressTv.visibility = View.VISIBLE
                }
                data.status == OStatus.finished() -> {
                    orderDeleteTv.visibility = View.VISIBLE

                    // A transferred order book takes priority over the completed state and hides
                    // both the pick-up and logistics buttons.
                    if (data.orderBook?.status != null && data.orderBook?.status == OStatus.transferred()) {
                        orderStatusTv.text = "已转单"
                        gotoBoxTv.visibility = View.GONE
                        orderAddressTv.visibility = View.GONE
                    } else {
                        orderStatusTv.text = "已完成"
                        // Only logisticType 1 shows the pick-up button. Null or any other value
                        // shows the logistics button instead.
                        if(data.logisticType == null ||  data.logisticType!=1){
                            gotoBoxTv.visibility = View.GONE
                            orderAddressTv.visibility = View.VISIBLE
                        }else{
                            gotoBoxTv.visibility = View.VISIBLE
                            orderAddressTv.visibility = View.GONE
                        }
                    }
                }
                data.status == OStatus.canceled() -> {
                    orderStatusTv.text = "已取消"
                    orderDeleteTv.visibility = View.VISIBLE
                    orderBuyTv.visibility = View.VISIBLE
                }
                data.status == OStatus.waitDeliver() -> {
                    orderStatusTv.setTextColor(
                        PublishSuccessEvent.getColor(
                            mContext,
                            R.color.color_ff6434
                        )
                    )
                    orderStatusTv.text = "待发货"
                    payLayout.visibility = View.GONE
                }
                data.status == OStatus.closed() -> {
                    orderStatusTv.text = "已关闭"
                    orderDeleteTv.visibility = View.VISIBLE
                    orderBuyTv.visibility = View.VISIBLE
                }
                data.status == OStatus.partShipped() -> {
                    orderStatusTv.setTextColor(
                        PublishSuccessEvent.getColor(
                            mContext,
                            R.color.color_ff6434
                        )
                    )
                    orderStatusTv.text = "部分发货"
                    orderAddressTv.visibility = View.VISIBLE
                }
            }
            // Runs after every branch, so the buy button always ends hidden whatever the status
            // set.
            orderBuyTv.visibility = View.GONE//去掉再次购买的按钮

            shopLogoIv.visibility = View.VISIBLE
            shopNameTv.text = data.shopName

            // The shop logo is cropped to a circle. It is skipped if no request manager is
            // returned.
            ImageLoaderHolder.GlideProvider.getRequestManager(mContext)?.load(data.shopLogo)?.circleCrop()?.into(shopLogoIv)

            //类型为1或6的订单 仅状态为2时显示确认收货按钮
            data.type?.let {
                // For types 1 and 6 the button shows only at status 2. Other types keep the hidden
                // state set during the reset above.
                if (data.type == 1 || data.type == 6) {
                    if (data.status != 2) {
                        buyMakesureGetgood.visibility = View.GONE
                    } else {
                        buyMakesureGetgood.visibility = View.VISIBLE
                    }
                }
                // The type tag is set only when data.type is non-null. For a null type it keeps
                // whatever the recycled row last showed.
                OrderPubFun.setOrderTypeTag(orderTypeTag, data.type, context)
            }


        }

    }
}
