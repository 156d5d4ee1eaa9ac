package com.renvonex.zao.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** Popups that drop from a bar (the search sort bar's price choices). */
object PopupUtils {

    fun createPopup(content: View?, anchor: View, activity: Activity): PopupWindow =
        PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }

    /** Shows [popup] over [anchor]'s window at ([x], [y]) px from the top left, unless [activity] is closing. */
    fun showPopup(anchor: View, activity: Activity, popup: PopupWindow, x: Int, y: Int) {
        if (!activity.isFinishing) popup.showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y)
    }
}
