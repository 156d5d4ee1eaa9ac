package com.renvonex.zao.utils

import android.content.Context
import com.google.gson.Gson
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.bean.LoginBean
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import org.greenrobot.eventbus.EventBus

/** Finishes a login: keeps the server's answer as the session and tells the pages. */
object LoginUtil {
    private val gson = Gson()

    /** Does nothing without a token. The profile takes the answer's fields of the same names. */
    fun saveLoginInfo(context: Context?, login: LoginBean?) {
        val token = login?.token ?: return
        val userInfo = gson.fromJson(gson.toJson(login), UserInfoBean::class.java)
        if (userInfo.avatarUrl == null) userInfo.avatarUrl = login.img
        UserManager.login(token, userInfo)
        EventBus.getDefault().post(UserLoginEvent())
    }
}
