package com.renvonex.zao.widget.anim

import android.widget.ImageView
import com.renvonex.zao.R

/** The like animation: the heart turns on and pops. */
object LikeAnimator {
    fun playLikeAnimation(view: ImageView) {
        view.setImageResource(R.drawable.zao_like_selected)
        view.scaleX = 1.4f
        view.scaleY = 1.4f
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}
