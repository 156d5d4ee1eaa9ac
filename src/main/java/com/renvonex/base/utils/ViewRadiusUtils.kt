/*
 * Rounds a view's corners by handing it and the radius in dp to KeyboardHelper.setRadius.
 */
package com.renvonex.base.utils

import android.view.View
import com.renvonex.middleware.util.KeyboardHelper

/** Rounds views' corners. */
object ViewRadiusUtils {
    fun applyRadius(view: View?, radiusDp: Int) = KeyboardHelper.setRadius(view, radiusDp)
}
