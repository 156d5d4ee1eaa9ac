package com.renvonex.middleware.router

import android.content.Context
import com.renvonex.middleware.navigation.ActivityNavigator

/** Short ways to the login page, web pages, goods and posts; see [ActivityNavigator]. */
object Router {
    /** Opens "/hupu_blued/common_login_path". */
    fun toLogin(context: Context?) = ActivityNavigator.openLogin(context)

    fun openWeb(context: Context?, url: String?, title: String?) = ActivityNavigator.openWeb(context, url, title)

    /** The privileged (members') mall, a web page. */
    fun startPrivilegedExclusive(context: Context?, url: String?, title: String?) =
        ActivityNavigator.openWeb(context, url, title)

    fun openGoodsDetail(context: Context?, goodsId: Int, fromPage: String?, isPersonalSell: Boolean = false) =
        ActivityNavigator.openGoodsDetail(context, goodsId, fromPage, isPersonalSell)

    fun openArticleDetail(context: Context?, id: Int, fromPage: String?) =
        ActivityNavigator.openArticleDetail(context, id, fromPage)

    fun openLogDetail(context: Context?, id: Int, fromPage: String?, isLog: Boolean) =
        ActivityNavigator.openDetailWithFlag(context, id, fromPage, isLog)
}
