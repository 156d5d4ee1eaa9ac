package com.renvonex.zao.ui.showwindow

import android.widget.ImageView
import android.widget.TextView
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowBaseBean
import shared.lib.feature.widget.anim.LikeAnimHelper
import kotlin.jvm.internal.Ref

class ShowListRecommendFragmentDoLikeCallback(
    private val bean: ShowBaseBean,
    private val fragment: ShowListRecommendFragment,
    private val voteType: Ref.IntRef,
    private val likeTv: TextView,
    private val likeIv: ImageView
) : (Boolean, Int) -> Unit {
    /**
     * Only a result of 1 sets the like to the requested state; any other value, or a state already
     * set, leaves the bean and views unchanged.
     */
    override fun invoke(isAdd: Boolean, i: Int) {
        if (i == 1 && bean.giveLike != isAdd) {
            bean.giveLike = isAdd
            // The count moves with the new state, e.g. 4 becomes 5 on like and 5 becomes 4 on
            // unlike.
            bean.likes = if (bean.giveLike) bean.likes + 1 else bean.likes - 1
            // A zero count shows the label text instead of "0".
            likeTv.text = if (bean.likes == 0) "点赞" else bean.likes.toString()

            if (bean.giveLike) {
                LikeAnimHelper.playLikeAnim(likeIv)
            } else {
                likeIv.setImageResource(if (bean.giveLike) R.drawable.zao_like_selected else R.drawable.bb_bbs_detail_like)
            }
        }
    }

}
