package com.renvonex.middleware.navigation

import android.content.Context
import com.renvonex.middleware.user.UserManager

/** Login check of [UserManager]. */
object LoginManager {
    /** True when signed in; otherwise opens the login page and answers false. */
    fun checkLogin(context: Context?): Boolean = UserManager.checkLogin(context)
}
