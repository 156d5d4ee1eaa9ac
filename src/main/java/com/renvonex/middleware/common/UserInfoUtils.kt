/*
 * Gives UserManager's stored profile only while UserManager reports a signed-in user, and null
 * otherwise.
 */
package com.renvonex.middleware.common

import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager

object UserInfoUtils {
    /** The signed-in user, or null. */
    fun getLoginUser(): UserInfoBean? = if (UserManager.isLogin()) UserManager.getUserInfo() else null
}
