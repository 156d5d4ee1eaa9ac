/*
 * Shows a checkout screen for an order that has already been placed, and hands the payment to
 * WeChat or Alipay. On creation it reads the order from the intent, shows its pay amount, and asks
 * the server which pay channels are enabled, which hides the unavailable options and preselects
 * one. Tapping an icon changes payChannel. Tapping pay sends payChannel with the order id to the
 * server and passes the returned pay data to PayUtils. The Alipay path finishes by opening the
 * order detail screen whether or not the payment succeeded, while the WeChat path only records the
 * order id in WXPayEntryActivity and starts the payment.
 */
package com.renvonex.zao.ui.order.porder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.bean.CtocPayResultInfo
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.wxapi.WXPayEntryActivity
import com.welrozo.pay.PayUtils
import com.renvonex.zao.databinding.BbCashLayoutBinding
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import java.math.BigDecimal
import statusbar.helper.ImmersiveStatusBarHelper

/**
 * Reached by ARouter path. It expects the serialized order under the "CtocPlaceOrderResult" extra,
 * and optionally the "order_type", "delivery_type" and "payFrom" extras.
 */
@Route(path = "/hupu_blued/CASH_PATH")
class CashActivity : BaseActivity() {
    lateinit var binding: BbCashLayoutBinding
    /**
     * 0 for Alipay and 1 for WeChat. It stays 0 until the pay channel response or a tap changes
     * it, and it is the value the pay request sends.
     */
    private var payChannel: Int = 0
    /**
     * Set true only once the pay request returns data, and false when it fails. The pay branch
     * checks it together with ctocPayResultInfo.
     */
    private var createOrderSuccess: Boolean = false
    private var ctocPayResultInfo: CtocPayResultInfo? = null
    private var ctocPlaceOrderResult: CtocPlaceOrderResult? = null
    private var orderType: String? = null
    private var deliveryType: Int? = null
    /**
     * Compared with PageSource.TRANSFER_ORDER.code to choose the statistics labels when an Alipay
     * payment succeeds.
     */
    private var payFrom: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersiveStatusBarHelper.setImmersive(this)
        binding = DataBindingUtil.setContentView<BbCashLayoutBinding>(this, R.layout.bb_cash_layout)
        // A missing extra yields 0, so the normal purchase labels are used.
        payFrom = getMActivity().intent?.getIntExtra("payFrom", 0) ?: 0
        initView()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView() {
        // The channel request starts before the order extras are checked, so it is already in
        // flight even when the screen finishes below because there is no order.
        getPayChannel()
        ctocPlaceOrderResult = intent.getSerializableExtra("CtocPlaceOrderResult") as CtocPlaceOrderResult?
        orderType = intent.getStringExtra("order_type")
        deliveryType = intent.getIntExtra("delivery_type", 0)
        // Without the order there is no amount or id to pay, so the screen closes at once.
        if (ctocPlaceOrderResult == null) {
            finish()
            return
        }

        // The amount is shown without trailing zeros and never in exponent form: 12.50 becomes
        // "12.5" and 100.00 becomes "100".
        val price = BigDecimal(ctocPlaceOrderResult?.payAmount.toString()).stripTrailingZeros().toPlainString()
        binding.goodPrice.text = String.format(getString(R.string.product_price), price)
        // Same amount, formatted the same way, for the total line.
        val priceHeader = BigDecimal(ctocPlaceOrderResult?.payAmount.toString()).stripTrailingZeros().toPlainString()
        binding.totalPriceTv.text = String.format(getString(R.string.product_price), priceHeader)
        binding.wxSelectIcon.setOnClickListener {
            // Each icon selects its own channel. 1 is WeChat and 0 is Alipay, matching the
            // branches in the pay callback.
            payChannel = 1
            if (payChannel == 1) {
                binding.wxSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
                binding.aliSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
            } else {
                binding.wxSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
                binding.aliSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
            }
        }
        binding.aliSelectIcon.setOnClickListener {
            payChannel = 0
            if (payChannel == 1) {
                binding.wxSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
                binding.aliSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
            } else {
                binding.wxSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
                binding.aliSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
            }
        }
        // Each tap asks the server for pay data for the channel selected at that moment,
        // identified by the order's primary id.
        binding.payBtn.setOnClickListener {
            val instance = RetrofitServiceManager.getInstance()
            val payService = instance.getService()
            val requestBody = HashMap<String, Any>()
            requestBody["payChannel"] = payChannel
            ctocPlaceOrderResult?.let {
                requestBody["orderPrimaryId"] = it.orderPrimaryId
            }
            payService.getPayResultInfo(requestBody)
                .getDataState({
                    it?.let {
                        if (it.data != null) {
                            createOrderSuccess = true
                            ctocPayResultInfo = it.data
                            if (createOrderSuccess && ctocPayResultInfo != null) {
                                when (payChannel) {
                                    0 -> {
                                        //支付宝
                                        if (ctocPayResultInfo!!.apliPayResult != null) {
                                            // Alipay reports back through this lambda, and a true
                                            // status counts as paid.
                                            PayUtils.pay(
                                                    activity = getMActivity(),
                                                    pageFrom = 0,
                                                    apliPayResult = ctocPayResultInfo?.apliPayResult,
                                                    wxPayResult = null
                                            ) { state, status ->
                                                if (status) {
                                                    // Only a successful payment is tracked. A transfer
                                                    // order gets the transfer purchase label with a
                                                    // deposit mode, and any other order gets the normal
                                                    // purchase label with an empty mode.
                                                    StatisticsHelper.trackPaySuccess(
                                                            orderTypeVal = orderType,
                                                            deliveryTypeVal = deliveryType,
                                                            payPrice = ctocPlaceOrderResult?.payAmount,
                                                            payType = if (payFrom != null && payFrom == PageSource.TRANSFER_ORDER.code){  "转单购买"  }else{"正常购买"},
                                                            purchaseMode = if (payFrom != null && payFrom == PageSource.TRANSFER_ORDER.code){"定金"}else{""})
                                                    // A null order id skips opening the detail screen,
                                                    // but the activity still finishes.
                                                    ctocPlaceOrderResult?.orderPrimaryId?.let { orderId ->
                                                        GoodsRouter.openOrderDetail(this, orderId, true)
                                                    }
                                                    finish()
                                                } else {
                                                    // When status is false the order detail is still
                                                    // opened, with id 0 if the order id is null, so the
                                                    // unpaid order is shown instead of this screen.
                                                    GoodsRouter.openOrderDetail(this, ctocPlaceOrderResult?.orderPrimaryId
                                                            ?: 0, true)
                                                    finish()
                                                }
                                            }
                                        }
                                    }
                                    1 -> {
                                        //微信
                                        WXPayEntryActivity.payRequestCode = ctocPlaceOrderResult?.orderPrimaryId!!
                                        if (ctocPayResultInfo!!.wxPayResult != null) {
                                            PayUtils.pay(
                                                    activity = getMActivity(),
                                                    pageFrom = 1,
                                                    apliPayResult = null,
                                                    wxPayResult = ctocPayResultInfo?.wxPayResult
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, {
                    // A failed pay request leaves the screen open and the channel selection
                    // unchanged, so pay can be tapped again.
                    createOrderSuccess = false
                })
        }

    }

    /**
     * Loads which channels the server allows, hides the disabled ones and preselects one. An
     * error, missing data or both channels being disabled closes the screen with a toast.
     */
    private fun getPayChannel() {
        val instance = RetrofitServiceManager.getInstance()
        val payService = instance.getService()
        val map = HashMap<String, Any>()
        payService.getPayChannel(map)
            .getDataState({ baseBean ->
                if (baseBean?.data == null) {
                    ToastUtil.show(this, "支付渠道错误")
                    finish()
                } else if (baseBean != null && ((baseBean.data?.wechatPayEnable == 0) && (baseBean.data?.alipayPayEnable == 0))) {
                    ToastUtil.show(this, "暂时无法创建并支付订单，请联系客服")
                    finish()
                } else {
                    // When both channels are enabled, the WeChat branch sets payChannel to 1 and
                    // the Alipay branch then overwrites it with 0, so Alipay ends up preselected.
                    // With only WeChat enabled it stays 1.
                    if (baseBean.data?.wechatPayEnable == 0) {
                        binding.payWechatLayout.visibility = View.GONE
                    } else {
                        binding.payWechatLayout.visibility = View.VISIBLE
                        payChannel = 1
                        baseBean.data?.wechatPayLabel?.let {
                            binding.wxLabel.text = it
                        }
                    }
                    if (baseBean.data?.alipayPayEnable == 0) {
                        binding.payAliLayout.visibility = View.GONE
                    } else {
                        binding.payAliLayout.visibility = View.VISIBLE
                        payChannel = 0
                        baseBean.data?.alipayPayLabel?.let {
                            binding.aliLabel.text = it
                        }
                    }
                    // The icons follow whichever channel the two branches above left in
                    // payChannel.
                    if (payChannel == 1) {
                        binding.wxSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
                        binding.aliSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
                    } else {
                        binding.wxSelectIcon.setImageResource(R.drawable.publish_onchoose_icon)
                        binding.aliSelectIcon.setImageResource(R.drawable.bb_chose_sel_icon)
                    }
                }

            }, {
                // A failed request is handled like missing data: toast and close.
                ToastUtil.show(this, "支付渠道错误")
                finish()
            })

    }
}
