package com.renvonex.zao.ui.login.onelogin

import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.utils.RouteConstants

/** WeChat login, on its own page. */
fun LoginIndexFragment.toWXLogin() {
    ActivityNavigator.startLogin(mContext, RouteConstants.AppSettings.secondaryLoginType())
}
