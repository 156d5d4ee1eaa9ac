/*
 * Returns the current user's info from UserManager on every call, which may be null.
 */
package com.renvonex.zao.ui.webview

import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager

internal object UserInfoBeanInitializer : Function0<UserInfoBean?> {
    override fun invoke(): UserInfoBean? = UserManager.getUserInfo()
}
