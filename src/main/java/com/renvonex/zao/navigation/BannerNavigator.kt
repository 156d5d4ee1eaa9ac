/*
 * Sorts a link into one of three routes by its form. Web links go to the web page. The "renvonex"
 * scheme is matched on host plus path to an app route. Any other scheme is handed to the system as
 * ACTION_VIEW. The Boolean lets callers chain a fallback link.
 */
package com.renvonex.zao.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.utils.RouteConstants
import lib.common.base.app.context.AppContext

/**
 * Opens the links of banners, cards and menus: http(s) links in the web page, the app's own
 * "renvonex://" links on their pages ("renvonex://bbs/theme?id=<topic>", "renvonex://my/goodsInBox"),
 * and other schemes (other apps) through the system. Each call answers whether a page opened.
 */
object BannerNavigator {
    private const val APP_SCHEME = "renvonex"

    val navigator: BannerNavigator
        get() = this

    fun navigate(link: String?, context: Context?, title: String? = null, pageName: String? = null): Boolean {
        // Null, empty or blank links open nothing and answer false.
        if (link.isNullOrBlank()) return false
        if (ActivityNavigator.isWebLink(link)) {
            // title is used only on this route; app and system links ignore it.
            ActivityNavigator.openWeb(context, link, title)
            return true
        }
        val uri = Uri.parse(link)
        return if (uri.scheme == APP_SCHEME) openAppLink(uri, context) else openOtherApp(uri, context)
    }

    /** Opens [schema] (an app link) and, when nothing handles it, the web page [h5Schema]. */
    fun navigate(schema: String?, h5Schema: String?, context: Context?): Boolean =
        navigate(schema, context) || navigate(h5Schema, context)

    /**
     * handle, open, openUrl and recognitionAndNavigation all pass their arguments unchanged to
     * navigate.
     */
    fun handle(link: String?, context: Context?, title: String? = null, pageName: String? = null) =
        navigate(link, context, title, pageName)

    fun open(link: String?, context: Context?, title: String? = null, pageName: String? = null) =
        navigate(link, context, title, pageName)

    fun openUrl(link: String?, context: Context?, title: String? = null, pageName: String? = null) =
        navigate(link, context, title, pageName)

    fun recognitionAndNavigation(link: String?, context: Context?, title: String? = null, pageName: String? = null) =
        navigate(link, context, title, pageName)

    private fun openAppLink(uri: Uri, context: Context?): Boolean {
        val postcard = when ("${uri.host}${uri.path}") {
            "bbs/theme" -> ActivityNavigator.common(RouteConstants.topicType())
                .withInt("topicId", uri.getQueryParameter("id")?.toIntOrNull() ?: 0)
            "my/goodsInBox" -> ActivityNavigator.common(RouteConstants.boxMainType())
            else -> return false
        }
        postcard.navigation(context)
        return true
    }

    private fun openOtherApp(uri: Uri, context: Context?): Boolean {
        // Without a context the application context starts the activity.
        val host = context ?: AppContext.context()
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (host !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            host.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // Answering false when no app takes the scheme lets the two-link navigate try its web
            // link.
            false
        }
    }
}
