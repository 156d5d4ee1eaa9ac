/*
 * Handles a placed-order result by storing its order primary id on the fragment, then starts
 * payment through PayUtils using the payload that matches the order detail's pay state. The Alipay
 * branch passes the Alipay result with an AliPayCallback bound to the fragment, and the WeChat
 * branch passes the WeChat result with WxPayCallback.
 */
package com.renvonex.zao.ui.order.detail

import androidx.lifecycle.Observer
import com.renvonex.zao.bean.PlaceOrderResult
import com.renvonex.zao.wxapi.WXPayEntryActivity
import com.welrozo.pay.PayUtils

class BindBtnResultObserver(private val fragment: OrderDetailFragment) :
    Observer<PlaceOrderResult> {

    override fun onChanged(result: PlaceOrderResult?) {

        if (result == null) return

        // This is stored even when no payment starts, such as when the pay state is neither 0 nor
        // 1 or the matching payload is null.
        fragment.orderPrimaryId = result.orderPrimaryId

        // payState: 0 = Alipay, 1 = WeChat Pay
        when (fragment.viewModel.getOrderDetail()?.payBean?.payState) {
            0 -> {
                result.apliPayResult?.apply {
                    PayUtils.pay(
                        fragment.hostActivity,
                        0,
                        this,
                        null, AliPayCallback(fragment)
                    )
                }
            }
            1 -> {
                // This is set on WXPayEntryActivity before the pay call and falls back to 0 when
                // the detail or its id is null.
                WXPayEntryActivity.payRequestCode =
                    fragment.viewModel.getOrderDetail()?.id ?: 0
                result.wxPayResult?.apply {
                    PayUtils.pay(
                        fragment.hostActivity,
                        1,
                        null,
                        this, WxPayCallback
                    )
                }
            }
        }
    }
}
