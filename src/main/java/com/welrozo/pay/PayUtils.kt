package com.welrozo.pay

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welrozo.pay.bean.WxPayBean
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Pays an order through Alipay (channel 0, [pay]'s `pageFrom`) or WeChat Pay (channel 1), and
 * authorises an Alipay account. Alipay answers the callback on the main thread with (0, paid); a
 * WeChat payment answers through WXPayEntryActivity.
 */
object PayUtils {

    fun pay(
        activity: Activity,
        pageFrom: Int,
        apliPayResult: String?,
        wxPayResult: WxPayBean?,
        callback: ((type: Int, success: Boolean) -> Unit)? = null
    ) {
        if (pageFrom == 0 && apliPayResult != null) {
            inBackground({ PayTask(activity).payV2(apliPayResult, true) }) {
                callback?.invoke(0, it?.get("resultStatus") == "9000")
            }
        } else if (pageFrom == 1 && wxPayResult != null) {
            val api = WXAPIFactory.createWXAPI(activity, wxPayResult.appId)
            api.registerApp(wxPayResult.appId)
            api.sendReq(PayReq().apply {
                appId = wxPayResult.appId
                partnerId = wxPayResult.merchantId
                prepayId = wxPayResult.prepayId
                packageValue = "Sign=WXPay"
                nonceStr = wxPayResult.nonceStr
                timeStamp = wxPayResult.timeStamp
                sign = wxPayResult.sign
            })
        }
    }

    /** Authorises the user's Alipay account; [callback] gets its auth code, or null when refused. */
    fun alipayAuth(activity: Activity, authInfo: String, callback: (authCode: String?) -> Unit) {
        inBackground({ AuthTask(activity).authV2(authInfo, true) }) { result ->
            val authCode = result?.get("result")?.split("&")
                ?.firstOrNull { it.startsWith("auth_code=") }?.substringAfter("=")
            callback(if (result?.get("resultStatus") == "9000") authCode else null)
        }
    }

    private fun <T : Any> inBackground(task: () -> T, done: (T?) -> Unit) {
        Observable.fromCallable { task() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ done(it) }, { done(null) })
    }
}
