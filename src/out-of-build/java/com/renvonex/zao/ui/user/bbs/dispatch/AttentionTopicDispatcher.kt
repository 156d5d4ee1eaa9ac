/*
 * Binds one topic row in a RecyclerView list: it loads the topic logo, shows the name and
 * description, opens the topic page when the row is tapped and toggles follow state from the
 * follow button. bindHolder fills the views, wires both listeners, then calls changeAttentionBtn
 * to style the button. The follow and unfollow callbacks change isFollowed on the shared
 * BbsTopicInfo, report the change through ThemeTracker and call changeAttentionBtn again, so the
 * button updates without a rebind.
 */
package com.renvonex.zao.ui.user.bbs.dispatch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.R
import com.renvonex.zao.bean.BbsTopicInfo
import com.renvonex.zao.databinding.BbSearchUserItemBinding
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.utils.dp2px
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.utils.RouteConstants
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * pageName goes with every attention tracking event, while fromType only selects the logo shape.
 */
class AttentionTopicDispatcher(
    var mContext: Context, var pageName: String, var fromType: Int = 0
) : BindingItemPatch<BbSearchUserItemBinding, BbsTopicInfo>(
    mContext
) {
    override val layoutId: Int = R.layout.bb_search_user_item

    override fun bindHolder(
        binding: BbSearchUserItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BbsTopicInfo
    ) {
        // fromType 0 shows a round logo, any other a rounded square
        if (fromType == 0) {
            ImageLoaderHolder.getRequestManager(mContext)?.load(data.logoUrl)?.circleCrop()?.into(binding.ivLogo)
        } else {
            ImageLoaderHolder.getRequestManager(mContext)?.load(data.logoUrl)
                ?.transform(RoundedCornersTransformation(4.dp2px(), 0))?.into(binding.ivLogo)
        }
        binding.userNameTv.text = data.name
        binding.userSignTv.text = data.info

        binding.root.setOnClickListener {
            // The route carries the topic id and the ftype value read when the row is tapped, not
            // when it is bound.
            ARouter.getInstance().build("/hupu_blued/common_path")
                .withString("ftype", RouteConstants.getFtype())
                .withInt("topicId", data.topicId)
                .navigation(mContext)
        }
        // Styles the button on every bind, so a recycled view never keeps the previous row's label
        // or colours.
        changeAttentionBtn(binding, holder, position, data)
        binding.attentionTv.setOnClickListener {
            // isFollowed is read at click time, so taps alternate between unfollow and follow once
            // each callback has run.
            if (data.isFollowed) {
                VoteUtils.unfollow(data.topicId) {
                    // The flag changes only inside the completion callback and before tracking, so
                    // the tracked data already has the new state.
                    data.isFollowed = false
                    ThemeTracker.trackAttention(data, pageName)
                    changeAttentionBtn(binding, holder, position, data)
                }

            } else {
                VoteUtils.follow(data.topicId) {
                    data.isFollowed = true
                    ThemeTracker.trackAttention(data, pageName)
                    changeAttentionBtn(binding, holder, position, data)
                }

            }
        }
    }

    /**
     * Builds a fresh outlined GradientDrawable on each call instead of reusing the previous
     * background.
     */
    fun changeAttentionBtn(
        binding: BbSearchUserItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BbsTopicInfo
    ) {
        binding.attentionTv.text = if (data.isFollowed) "已关注" else "关注"
        if (!data.isFollowed) {
            val color = ColorUtils.getColor(mContext, R.color.color_0d59eb)
            val drawable = GradientDrawable()
            // The stroke width of 1 is in raw pixels, while the corner radius is converted from
            // dp.
            drawable.setStroke(1, color)
            drawable.cornerRadius = 12.dp2px().toFloat()
            binding.attentionTv.background = drawable
            binding.attentionTv.setTextColor(color)
        } else {
            // The followed state uses the same outlined shape with a different colour resource, so
            // only the colour and label change.
            val color = ColorUtils.getColor(mContext, R.color.color_999999)
            val drawable = GradientDrawable()
            drawable.setStroke(1, color)
            drawable.cornerRadius = 12.dp2px().toFloat()
            binding.attentionTv.background = drawable
            binding.attentionTv.setTextColor(color)
        }
    }
}
