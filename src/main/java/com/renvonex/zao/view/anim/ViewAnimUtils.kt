package com.renvonex.zao.view.anim

import android.view.View

/** Short view animations. */
object ViewAnimUtils {

    /** Moves [view] to the vertical offset [y] (px) in 200 ms. */
    fun translateY(view: View, y: Number) {
        view.animate().translationY(y.toFloat()).setDuration(200).start()
    }
}
