package com.renvonex.common.config.constant

import com.renvonex.middleware.user.UserManager

/** Values of the signed-in session. */
object Cons {
    /** The signed-in user's id as text, "0" when signed out. */
    fun getUserId(): String = UserManager.getUserId().toString()
}
