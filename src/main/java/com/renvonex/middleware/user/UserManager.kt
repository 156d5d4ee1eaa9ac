package com.renvonex.middleware.user

import android.content.Context
import com.google.gson.Gson
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.router.Router
import lib.common.base.app.context.AppContext

/**
 * The signed-in user's session: the token and the user's profile, kept in preferences (the
 * profile as JSON). Signed in means a token is held.
 */
object UserManager {
    private const val PREFS = "user_session"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER = "user_info"
    private const val KEY_CART_COUNT = "cart_count"
    private const val KEY_STATUS = "status"

    private val gson = Gson()

    val instance: UserManager
        get() = this

    private fun prefs() = AppContext.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getAppContext(): Context = AppContext.context()

    @JvmStatic
    fun getToken(): String? = prefs().getString(KEY_TOKEN, null)

    fun isLogin(): Boolean = !getToken().isNullOrEmpty()

    fun isLogin(context: Context?): Boolean = isLogin()

    fun isLoggedIn(): Boolean = isLogin()

    fun isLogined(): Boolean = isLogin()

    fun isLogined(context: Context?): Boolean = isLogin()

    /** True when signed in; otherwise opens the login page and answers false. */
    fun goLogin(context: Context?): Boolean {
        if (isLogin()) return true
        Router.toLogin(context)
        return false
    }

    fun checkLogin(context: Context?): Boolean = goLogin(context)

    fun getUserInfo(): UserInfoBean? =
        prefs().getString(KEY_USER, null)?.let { gson.fromJson(it, UserInfoBean::class.java) }

    fun getUser(): UserInfoBean? = getUserInfo()

    fun getUserDetailInfo(): UserInfoBean? = getUserInfo()

    /** The signed-in user's id, 0 when there is none. */
    fun getUserId(): Int = getUserInfo()?.id ?: 0

    /** Starts a session with the server's token and the user's profile. */
    fun login(token: String, userInfo: UserInfoBean?) {
        prefs().edit().putString(KEY_TOKEN, token).apply()
        saveUserInfo(userInfo)
    }

    /** Replaces the stored profile of the signed-in user. */
    fun saveUserInfo(userInfo: UserInfoBean?) {
        prefs().edit().putString(KEY_USER, userInfo?.let { gson.toJson(it) }).apply()
    }

    fun logout() {
        prefs().edit().clear().apply()
    }

    fun getCartCount(): Int = prefs().getInt(KEY_CART_COUNT, 0)

    fun setCartCount(count: Int) {
        prefs().edit().putInt(KEY_CART_COUNT, count).apply()
    }

    fun updateStatus(status: Int) {
        prefs().edit().putInt(KEY_STATUS, status).apply()
    }
}
