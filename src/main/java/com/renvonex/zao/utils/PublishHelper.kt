package com.renvonex.zao.utils

import android.content.Context
import android.view.View

/** The guide that points new users at the publish button of the home page. */
object PublishHelper {

    /** Whether the guide is on screen. */
    var hasBindPub = false

    /** Takes the guide [view] off the screen when it is [shown]. */
    fun clearPubs(context: Context, view: View?, shown: Boolean) {
        if (shown) view?.visibility = View.GONE
        hasBindPub = false
    }
}
