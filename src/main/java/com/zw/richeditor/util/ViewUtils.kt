package com.zw.richeditor.util

import android.view.View
import com.renvonex.middleware.util.KeyboardHelper

object ViewUtils {
    /** Widens the touch area of [view] by [dp] on each side. */
    fun setHitSlop(view: View, dp: Int) = KeyboardHelper.expandClickArea(view, dp)
}
