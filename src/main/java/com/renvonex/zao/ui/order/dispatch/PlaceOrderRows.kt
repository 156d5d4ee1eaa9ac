/*
 * Binds the rows of the place-order page. Most rows display values and pass the user's choices
 * back: taps call bbsClickFunc or bbsPayFunc for the fragment to handle, and the address and
 * coupon rows open web pickers that answer with events. The remark row is the only one that writes
 * straight into the OrderBean it was given. The count buttons and the express line read the
 * PlaceOrderViewModel again on every bind, so they follow its current order and discount limit.
 */
package com.renvonex.zao.ui.order.dispatch

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.PayBean
import com.renvonex.zao.bean.ReceiveAddressBean
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.ui.order.porder.PlaceOrderViewModel
import com.renvonex.zao.utils.RouteConstants

/** The receiving address of an order being placed, or the prompt to add one; a tap opens the address picker. */
class OrderAddressDispatcher(context: Context) : OrderRowDispatcher<Any?>(context) {
    override fun bind(view: View, data: Any?) {
        // Any data other than a ReceiveAddressBean, null included, shows the add-address prompt.
        if (data is ReceiveAddressBean) {
            text(view, "${data.receiverName ?: ""}  ${data.receiverPhone ?: ""}", data.address)
        } else {
            text(view, "请填写收货地址", null)
        }
        // Passes order id 0, the value the picker takes for an order not yet placed.
        view.setOnClickListener { OrderPages.openAddressPicker(view.context, 0) }
    }
}

/** The buyer's remark on an order being placed. */
class OrderRemarkDispatcher(context: Context) : OrderRowDispatcher<OrderBean>(context, R.layout.bb_order_remark_row) {
    override fun bind(view: View, data: OrderBean) {
        val remarkEt = view.findViewById<EditText>(R.id.remarkEt)
        (remarkEt.tag as? TextWatcher)?.let { remarkEt.removeTextChangedListener(it) }
        // setText runs before the new watcher is added, so filling the field does not fire
        // afterTextChanged.
        remarkEt.setText(data.remark)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                data.remark = s?.toString()
            }
        }
        // The tag keeps the watcher so the next bind can find and remove it.
        remarkEt.tag = watcher
        remarkEt.addTextChangedListener(watcher)
    }
}

/** The coupon or promotion applied; a tap opens the coupon picker, which answers with CouponSelEvent. */
class OrderPromotionDispatcher(context: Context) : OrderRowDispatcher<OrderBean>(context) {
    override fun bind(view: View, data: OrderBean) {
        // An id of 0 means none is applied. A coupon wins over a promotion when both ids are set,
        // so userCouponId 12 with salesPromotionId 3 shows only the coupon.
        val applied = when {
            data.userCouponId != 0 -> "${data.couponName ?: "优惠券"} -${OrderPages.price(data.couponAmount)}"
            data.salesPromotionId != 0 -> "${data.salesPromotionName ?: "促销"} -${OrderPages.price(data.promotionAmount)}"
            else -> "未使用优惠"
        }
        text(view, "优惠券 / 促销", applied)
        view.setOnClickListener {
            // Goods ids are sent comma-separated, so goods 7 and 9 give goodsIds=7,9; null goods
            // sends an empty list.
            val ids = data.goods?.joinToString(",") { it.goodsId.toString() } ?: ""
            ARouter.getInstance().build("/hupu_blued/coupon_webview_path")
                .withString("url", "${RouteConstants.AppSettings.getH5Host()}/coupon/select?goodsIds=$ids" +
                        "&couponId=${data.userCouponId}&promotionId=${data.salesPromotionId}")
                .navigation(view.context)
        }
    }
}

/**
 * The one goods of an order being placed, with its count (+/- through [bbsClickFunc] type 1,
 * only for goods orders, up to the buy limit) and the express company (type 2 opens the choice).
 */
class OrderPayDispatcher(
    context: Context,
    private val viewModel: PlaceOrderViewModel,
    private val payFrom: Int,
    private val bbsClickFunc: (type: Int, isAddNum: Boolean) -> Unit,
    private val goodsChannel: GoodsChannel?
) : OrderRowDispatcher<OrderGoodBean>(context, R.layout.bb_order_single_goods) {
    override fun bind(view: View, data: OrderGoodBean) {
        view.findViewById<TextView>(R.id.shopNameTv).text = data.shopName
        view.findViewById<TextView>(R.id.goodNameTv).text = data.goodsName
        view.findViewById<TextView>(R.id.topicPrice).text = OrderPages.price(data.goodsPrice)
        ImageLoaderHolder.getRequestManager(view.context)?.load(data.goodsUrl)?.into(view.findViewById<ImageView>(R.id.goodsIv))
        view.findViewById<TextView>(R.id.goodNumTv).text = data.goodsCount.toString()
        // The buy limit comes from the view model, not from the bound goods.
        val limit = viewModel.getDiscountBuyCount()
        val minus = view.findViewById<View>(R.id.minusTv)
        val plus = view.findViewById<View>(R.id.plusTv)
        // The count can change only when the page was opened from a goods page and the channel
        // type is not 9; a null channel counts as not 9.
        val countable = payFrom == PageSource.FROM_GOODS && goodsChannel?.channelType != 9
        // Minus stays disabled at a count of 1 or less.
        minus.isEnabled = countable && data.goodsCount > 1
        // A limit of 0 or less means no cap; with a limit of 3, plus turns off at count 3.
        plus.isEnabled = countable && (limit <= 0 || data.goodsCount < limit)
        minus.setOnClickListener { bbsClickFunc(1, false) }
        plus.setOnClickListener { bbsClickFunc(1, true) }
        // Express companies come from the view model's current order; when that list is null or
        // empty, the line is hidden.
        val express = viewModel.getOrderBean()?.expressInfos
        view.findViewById<TextView>(R.id.expressTv).apply {
            visibility = if (express.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Names the first checked company, or shows 请选择 when none is checked.
            text = "快递公司：" + (express?.firstOrNull { it.checked }?.name ?: "请选择")
            setOnClickListener { bbsClickFunc(2, false) }
        }
    }
}

/** Chooses how to pay an order being placed; [bbsPayFunc] gets the channel (0 Alipay, 1 WeChat). */
class OrderCouponDispatcher(context: Context, private val bbsPayFunc: (payState: Int) -> Unit) :
    OrderRowDispatcher<PayBean>(context, R.layout.bb_order_pay_row) {
    override fun bind(view: View, data: PayBean) {
        // The tick follows PayBean.payState; a tap only reports the channel through bbsPayFunc.
        PayRows.bind(view, data.payState, data.payChannelDto, bbsPayFunc)
    }
}

/** What the order being placed costs. */
class OrderFooterDispatcher(context: Context) : OrderRowDispatcher<OrderBean>(context) {
    override fun bind(view: View, data: OrderBean) {
        // The total shows payAmount as given and is not summed here. The discount line adds coupon
        // and promotion, so couponAmount 5 and promotionAmount 3 show one discount of 8.
        text(view, "合计 " + OrderPages.price(data.payAmount), listOf(
            "商品金额 " + OrderPages.price(data.goodsAmount),
            "运费 " + OrderPages.price(data.expressAmount),
            "优惠 -" + OrderPages.price(data.couponAmount + data.promotionAmount)).joinToString("\n"))
    }
}
