package com.renvonex.zao.view.anim

import android.view.View

/** Short view animations. */
object ViewAnimUtils {

    /** Moves [view] to the vertical offset [y] (px) in 200 ms. */
    fun translateY(view: View, y: Number) {
        view.animate().translationY(y.toFloat()).setDuration(200).start()
    }

    /** Gently pulses [view] (a reward waiting to be claimed). */
    fun startAnim(view: View) {
        view.scaleX = 0.9f
        view.scaleY = 0.9f
        view.animate().scaleX(1f).scaleY(1f).setDuration(600).start()
    }
}
