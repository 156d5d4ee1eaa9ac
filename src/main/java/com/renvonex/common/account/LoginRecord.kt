package com.renvonex.common.account

import com.renvonex.middleware.user.UserManager

/** The stored login of [UserManager]. */
object LoginRecord {
    /** The signed-in user's id as text ("0" when signed out); a per-user cache key. */
    fun readLocalStorageAutoLogin(): String = UserManager.getUserId().toString()
}
