/*
 * Binds the rows of the order detail list. Each dispatcher gets the data OrderDetailController
 * paired with its item type: the OrderDetailBean, a goods, or nothing. It fills either the shared
 * title-and-text row through text or its own layout. OrderPages supplies status names, prices and
 * the pages a tap opens. Both pay rows share PayRows, which only draws the channels and passes the
 * tapped channel to a callback.
 */
package com.renvonex.zao.ui.order.dispatch

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.TimeFormatUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.ui.order.OrderStatus

/** The time left to pay an order; [updateRemainTime] redraws it on each tick. */
class OrderLimitDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    /**
     * Holds the last bound view so ticks between binds can redraw the countdown; before the first
     * bind it is null, and updateRemainTime then does nothing.
     */
    private var shown: View? = null

    override fun bind(view: View, data: OrderDetailBean) {
        shown = view
        updateRemainTime(data)
    }

    fun updateRemainTime(order: OrderDetailBean) {
        // Seconds turn into milliseconds before formatting, so remainSeconds 125 is passed as
        // 125000.
        shown?.let { text(it, "剩余支付时间 " + TimeFormatUtils.formatTime(order.remainSeconds * 1000L, "mm:ss"), "超时未支付订单将自动取消") }
    }
}

/** The order's status. */
class OrderDetailHeaderDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        // An unknown status gives an empty title, and a null order number hides the second line.
        text(view, OrderPages.statusName(data.status), data.orderId?.let { "订单号 $it" })
    }
}

/** Where the order goes; an unpaid order's buyer may pick another address. */
class OrderDetailAddressDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        text(view, "${data.receiverName ?: ""}  ${data.receiverPhone ?: ""}", data.receiverAddress)
        // Otherwise the listener is set back to null, because a recycled row view could still hold
        // the click of an earlier unpaid order.
        view.setOnClickListener(if (data.status == OrderStatus.waitPayStatus && data.currentUserType != 1) {
            View.OnClickListener { OrderPages.openAddressPicker(view.context, data.id) }
        } else null)
    }
}

/** The way to the parcels of a shipped order. */
class OrderDetailStatusDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        text(view, "物流信息", "查看物流详情")
        view.setOnClickListener { OrderPages.openLogistics(view.context, data) }
    }
}

/** Order number and times. */
class OrderDetailTimeDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        // Missing values are dropped, so an unpaid order with no payDtStr shows only two lines.
        val lines = listOfNotNull(
            data.orderId?.let { "订单编号：$it" },
            data.createDtStr?.let { "下单时间：$it" },
            data.payDtStr?.let { "付款时间：$it" })
        text(view, "订单信息", lines.joinToString("\n"))
    }
}

/** The buyer's remark. */
class OrderDetailRemarkDispatcher(context: Context) : OrderRowDispatcher<OrderDetailBean>(context) {
    override fun bind(view: View, data: OrderDetailBean) {
        text(view, "订单备注", data.remark)
    }
}

/** Room under the list for the bottom bar. */
class OrderDetailBottomDispatcher(context: Context) : OrderRowDispatcher<Any?>(context, R.layout.bb_order_space_row) {
    /**
     * Binds nothing; the row is there only for its layout.
     */
    override fun bind(view: View, data: Any?) {
    }
}

/** A section title of the detail list. */
class OrderDetailSectionDispatcher(context: Context, private val title: String) : OrderRowDispatcher<Any?>(context) {
    override fun bind(view: View, data: Any?) {
        text(view, title, null)
    }

    /**
     * Reports itself as full screen, unlike the half-width recommend rows around it.
     */
    override fun isFullScreen() = true
}

/** A recommended goods (half width in the two-column list). */
class OrderDetailRecommendDispatcher(context: Context) : OrderRowDispatcher<OrderGoodBean>(context) {
    override fun bind(view: View, data: OrderGoodBean) {
        text(view, data.goodsName, OrderPages.price(data.goodsPrice))
        view.setOnClickListener { ActivityNavigator.startGoodsDetail(view.context, data.goodsId, "订单详情") }
    }
}

/** Chooses how to pay an unpaid order; [bbsPayFunc] gets the channel (0 Alipay, 1 WeChat). */
class OrderDetailPayDispatcher(context: Context, private val bbsPayFunc: (payState: Int) -> Unit) :
    OrderRowDispatcher<OrderDetailBean>(context, R.layout.bb_order_pay_row) {
    override fun bind(view: View, data: OrderDetailBean) {
        // The tick follows the order's payChannel; a null payBean passes no channel data, so both
        // channels show.
        PayRows.bind(view, data.payChannel, data.payBean?.payChannelDto, bbsPayFunc)
    }
}

/**
 * Used by both pay rows. It only draws the channels and reports taps, so the tick moves only when
 * the caller changes the selected value and the row is bound again.
 */
internal object PayRows {
    /** Shows the offered channels with [selected] ticked; a tap passes the channel to [choose]. */
    fun bind(view: View, selected: Int, channels: com.renvonex.zao.bean.PayChannelDto?, choose: (Int) -> Unit) {
        val ali = view.findViewById<View>(R.id.payAliLayout)
        val wx = view.findViewById<View>(R.id.payWechatLayout)
        // With no channel data both channels show; otherwise a channel shows only when its enable
        // flag is exactly 1.
        ali.visibility = if (channels == null || channels.alipayPayEnable == 1) View.VISIBLE else View.GONE
        wx.visibility = if (channels == null || channels.wechatPayEnable == 1) View.VISIBLE else View.GONE
        channels?.alipayPayLabel?.let { view.findViewById<TextView>(R.id.aliLabel).text = it }
        channels?.wechatPayLabel?.let { view.findViewById<TextView>(R.id.wxLabel).text = it }
        // selected 0 ticks Alipay, 1 ticks WeChat, and any other value ticks neither.
        view.findViewById<android.widget.ImageView>(R.id.aliSelectIcon)
            .setImageResource(if (selected == 0) R.drawable.bb_pay_sel else R.drawable.bb_pay_normal)
        view.findViewById<android.widget.ImageView>(R.id.wxSelectIcon)
            .setImageResource(if (selected == 1) R.drawable.bb_pay_sel else R.drawable.bb_pay_normal)
        ali.setOnClickListener { choose(0) }
        wx.setOnClickListener { choose(1) }
    }
}
