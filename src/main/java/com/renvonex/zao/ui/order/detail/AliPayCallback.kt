package com.renvonex.zao.ui.order.detail

import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.utils.GoodsRouter

/** Hears the Alipay payment of the order on [fragment]: records it when paid, then shows the order's pay result. */
class AliPayCallback(private val fragment: OrderDetailFragment) : (Int, Boolean) -> Unit {
    override fun invoke(type: Int, success: Boolean) {
        val order = fragment.viewModel.getOrderDetail()
        if (success) {
            StatisticsHelper.trackPaySuccess(StatisticsHelper.getOrderSource(order?.type), order?.logisticType, order?.payAmount, order?.merchantId ?: 0)
        }
        GoodsRouter.goOrderDetail(fragment.context, fragment.orderPrimaryId, true)
        fragment.onRefreshRequested()
    }
}

/** A WeChat payment answers through WXPayEntryActivity's PayResultEvent, which OrderDetailFragment hears. */
object WxPayCallback : (Int, Boolean) -> Unit {
    override fun invoke(type: Int, success: Boolean) {
    }
}
