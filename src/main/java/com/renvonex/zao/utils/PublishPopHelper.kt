package com.renvonex.zao.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** The publish menu of the home page: a popup under its publish button. */
object PublishPopHelper {

    fun initPop(content: View?, anchor: View, activity: Activity): PopupWindow =
        PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }

    fun showPop(anchor: View, activity: Activity, popup: PopupWindow?) {
        if (!activity.isFinishing) popup?.showAsDropDown(anchor)
    }
}
