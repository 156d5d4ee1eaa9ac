/*
 * Binds one topic row in a RecyclerView, showing its logo, name and description, and passes row
 * taps to an optional callback. The follow button is hidden when ftype is 1. Otherwise tapping it
 * follows the topic directly, or asks for confirmation in a dialog before unfollowing. Only when
 * the VoteUtils call reports success is the shared data.isFollowed flag flipped, the change
 * tracked with pageName and the button restyled through changeAttentionBtn.
 */
package com.renvonex.zao.ui.user.bbs.dispatch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.base.utils.ViewRadiusUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.BbsTopicInfo
import com.renvonex.zao.databinding.BbTopicCategoryItemBinding
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TopicCategoryDispatcher(
    var mContext: Context,
    var pageName: String,
    var ftype: Int = 0
) :
    BindingItemPatch<BbTopicCategoryItemBinding, BbsTopicInfo>(mContext) {

    /**
     * Set by the owner of the list; while it is null, a row tap is only reported to the click
     * tracker.
     */
    var itemClickFunc: ((BbsTopicInfo) -> Unit)? = null

    override val layoutId: Int = R.layout.bb_topic_category_item

    override fun bindHolder(
        binding: BbTopicCategoryItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BbsTopicInfo
    ) {
        // When no request manager is returned, the safe calls skip loading and the view keeps
        // whatever image it already had.
        GlideProvider.getRequestManager(mContext)?.load(data.logoUrl)?.into(binding.userIconIv)
        ViewRadiusUtils.applyRadius(binding.userIconIv, 4)
        binding.userNameTv.text = data.name
        binding.userSignTv.text = data.info
        binding.root.setOnClickListener {
            itemClickFunc?.invoke(data)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The button is restyled on every bind, so a recycled row shows this item's follow state
        // before any tap.
        changeAttentionBtn(binding, holder, position, data)
        // Visibility is set in both branches because rows are reused, and a row last bound with
        // the button hidden must show it again.
        if (ftype == 1) {
            binding.attentionTv.visibility = View.GONE
        } else {
            binding.attentionTv.visibility = View.VISIBLE
            binding.attentionTv.setOnClickListener {
                if (data.isFollowed) {
                    // The cast needs mContext to be an AppCompatActivity and throws a
                    // ClassCastException for any other context.
                    val fragmentManager = (mContext as AppCompatActivity).supportFragmentManager
                    QuickJumpUtil.openConfirmDlg(fragmentManager, "", "${data.name}") {
                        VoteUtils.unfollowTopic(data.topicId) {
                            // The flag is changed before tracking, so trackFollow receives the
                            // state that results from the tap.
                            data.isFollowed = false
                            ThemeTracker.trackFollow(data, pageName)
                            changeAttentionBtn(binding, holder, position, data)
                        }
                    }
                } else {
                    VoteUtils.followTopic(data.topicId) {
                        data.isFollowed = true
                        ThemeTracker.trackFollow(data, pageName)
                        changeAttentionBtn(binding, holder, position, data)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    /**
     * Both branches build a new drawable with a 1 px stroke and 12 dp corners, and use the stroke
     * color for the text as well. The only difference is the color: color_0d59eb when the topic is
     * not followed and color_999999 when it is.
     */
    fun changeAttentionBtn(
        binding: BbTopicCategoryItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: BbsTopicInfo
    ) {
        binding.attentionTv.text = if (data.isFollowed) "" else ""
        if (!data.isFollowed) {
            val borderColor = ColorUtils.getColor(mContext, R.color.color_0d59eb)
            val shape = GradientDrawable()
            shape.setStroke(1, borderColor)
            // DensityUtils.dp(12) converts 12 dp to pixels, which is converted to a float because
            // cornerRadius takes a float.
            shape.cornerRadius = DensityUtils.dp(12).toFloat()
            binding.attentionTv.background = shape
            binding.attentionTv.setTextColor(borderColor)
        } else {
            val borderColor = ColorUtils.getColor(mContext, R.color.color_999999)
            val shape = GradientDrawable()
            shape.setStroke(1, borderColor)
            shape.cornerRadius = DensityUtils.dp(12).toFloat()
            binding.attentionTv.background = shape
            binding.attentionTv.setTextColor(borderColor)
        }
    }
}
