package com.renvonex.middleware.util

import android.app.Activity
import statusbar.helper.ImmersiveStatusBarHelper

object StatusBarUtil {
    /** Draws the page under a transparent status bar with dark icons. */
    fun transparentStatuBar(activity: Activity) {
        ImmersiveStatusBarHelper.setImmersive(activity)
        ImmersiveStatusBarHelper.setDarkText(activity)
    }
}
