package com.renvonex.common.account.user

import com.renvonex.middleware.user.UserManager

/** The signed-in user of [UserManager]. */
object User {
    /** The user's id, 0 when signed out. */
    fun getUserId(): Int = UserManager.getUserId()
}
