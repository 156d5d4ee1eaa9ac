package com.renvonex.middleware.login

import android.content.Context
import com.renvonex.middleware.user.UserManager

/** Login check of [UserManager]. */
object LoginHelper {
    /** True when signed in; otherwise opens the login page and answers false. */
    fun checkLogin(context: Context?): Boolean = UserManager.checkLogin(context)
}
