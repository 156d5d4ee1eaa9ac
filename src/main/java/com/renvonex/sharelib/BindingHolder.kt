package com.renvonex.sharelib

import android.app.Activity
import com.renvonex.sharelib.bean.UmLoginBean

/** WeChat sign-in for binding the account that receives the wallet's money; see [ImageChooiseManagerHelper]. */
object BindingHolder {

    /** [tokenInvalidCallback] gets true when the sign-in failed and false when it was cancelled. */
    fun login(activity: Activity, doOnLoginSuccess: (UmLoginBean) -> Unit, tokenInvalidCallback: (Boolean) -> Unit) =
        ImageChooiseManagerHelper.bindWechat(activity, doOnLoginSuccess, tokenInvalidCallback)

    fun umLogin(activity: Activity, success: (UmLoginBean) -> Unit, fail: (Boolean) -> Unit) = login(activity, success, fail)
}
