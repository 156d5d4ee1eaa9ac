package com.renvonex.zao.ui.order.dispatch

import android.content.Context
import com.renvonex.middleware.router.ART
import com.renvonex.middleware.util.PriceUtils
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.order.OrderStatus
import com.renvonex.zao.utils.RouteConstants

/** The web pages and texts the order rows share. */
object OrderPages {
    /** The address picker (a web page); it answers with AddressAddEvent for [orderId] (0: an order being placed). */
    fun openAddressPicker(context: Context, orderId: Int) {
        ART.goWebContent(context, "${RouteConstants.AppSettings.getH5Host()}/personal/address?orderId=$orderId", "收货地址")
    }

    /** The logistics of an order: the parcel list when it went in several, else its web page. */
    fun openLogistics(context: Context, order: OrderDetailBean) {
        val orderId = order.orderId ?: return
        if (order.multiLogistics) {
            ART.goMultiLogistics(context, orderId)
        } else {
            ART.goWebContent(context, "${RouteConstants.logisticsPath}$orderId", "")
        }
    }

    fun price(amount: Float?) = "¥ " + PriceUtils.format(amount)

    fun statusName(status: Int) = when (status) {
        OrderStatus.waitPayStatus -> "待付款"
        OrderStatus.waitShipStatus -> "待发货"
        OrderStatus.shippedStatus -> "待收货"
        OrderStatus.finishedStatus -> "已完成"
        OrderStatus.cancelledStatus -> "已取消"
        OrderStatus.refundingStatus -> "退款中"
        OrderStatus.closedStatus -> "已关闭"
        OrderStatus.payingStatus -> "支付中"
        OrderStatus.partShippedStatus -> "部分发货"
        else -> ""
    }
}
