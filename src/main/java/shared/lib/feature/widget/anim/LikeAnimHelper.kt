package shared.lib.feature.widget.anim

import android.widget.ImageView
import com.renvonex.zao.R

/** The like animation: the heart turns on and pops. */
object LikeAnimHelper {
    fun playLikeAnim(likeIv: ImageView) {
        likeIv.setImageResource(R.drawable.zao_like_selected)
        likeIv.scaleX = 1.4f
        likeIv.scaleY = 1.4f
        likeIv.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
    }
}
