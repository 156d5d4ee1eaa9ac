package com.renvonex.middleware.data

import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager

/** Stores the signed-in user's profile in [UserManager]. */
object UserInfoManager {
    fun saveUserInfo(userInfo: UserInfoBean?) = UserManager.saveUserInfo(userInfo)
}
