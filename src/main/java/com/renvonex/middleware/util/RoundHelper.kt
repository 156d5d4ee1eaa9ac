package com.renvonex.middleware.util

import android.view.View

object RoundHelper {
    /** Clips [view] to corners of [radiusDp]. */
    fun setRound(view: View?, radiusDp: Int) = KeyboardHelper.setRadius(view, radiusDp)
}
