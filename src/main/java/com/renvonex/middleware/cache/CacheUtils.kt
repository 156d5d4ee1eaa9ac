/*
 * Reads the session from UserManager; a missing token comes back as an empty string, never as
 * null.
 */
package com.renvonex.middleware.cache

import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager

/** The session that [UserManager] keeps. */
object CacheUtils {
    fun getCacheToken(): String = UserManager.getToken() ?: ""

    fun getCacheUserInfo(): UserInfoBean? = UserManager.getUserInfo()
}
