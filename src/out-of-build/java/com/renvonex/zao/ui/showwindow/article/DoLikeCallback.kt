/*
 * Applies a like toggle to the article bean and its like views when the result code i is 1. Any
 * other code leaves the bean and views unchanged.
 */
package com.renvonex.zao.ui.showwindow.article

import android.widget.ImageView
import android.widget.TextView
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowBaseBean
import lib.common.app.widget.anim.LikeAnimUtil
import kotlin.jvm.internal.Ref

/**
 * 点赞操作
 */
internal class DoLikeCallback(
    private val bean: ShowBaseBean,
    private val fragment: ArticleDetailFragment,
    private val voteType: Ref.IntRef,
    private val likeTv: TextView?,
    private val likeIv: ImageView?,
) : (Boolean, Int) -> Unit {
    override fun invoke(isAdd: Boolean, i: Int) {
        if (i == 1) {
            bean.giveLike = !bean.giveLike
            // The count follows the new state. Liking from 3 gives 4, and unliking from 1 gives 0.
            bean.likes = if (bean.giveLike) bean.likes + 1 else bean.likes - 1
            // A zero count shows the placeholder text instead of the digit 0.
            likeTv?.text = if (bean.likes == 0) "点赞" else bean.likes.toString()
            if (bean.giveLike) {
                likeIv?.let { LikeAnimUtil.playLikeAnim(it) }
            } else {
                // In this branch giveLike is false, so the unliked drawable is always set here.
                likeIv?.setImageResource(if(bean.giveLike) R.drawable.zao_like_selected else R.drawable.bb_bbs_detail_like)
            }
        }
    }
}
