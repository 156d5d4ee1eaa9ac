/*
 * Renders one forum post in a home recommendation list as a row that spans every column of a
 * staggered grid. createHolder sets the full-span flag once per holder, and bindHolder fills in
 * the author, avatar, badge and text and wires up the clicks for each position. The avatar opens a
 * profile route, and the whole row passes the item to bbsClickFunc. Recommended posts from
 * unfollowed authors get a button that records a tracking event and then calls VoteUtils.vote.
 */
package com.renvonex.zao.ui.home.recommend.dispatch

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.databinding.BbBbsTopicInfoBinding
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.showwindow.util.LinkTextHelper
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants

class BbsTopicDispatcher(
    var mContext: Context,
    var sensorBean: HomeSensorBean,
    var bbsClickFunc: ((bbs: HomeGoodItem) -> Unit)? = null,
) :
    BindingItemPatch<BbBbsTopicInfoBinding, HomeGoodItem>(
        mContext
    ) {

    /**
     * Half of the screen width from DensityUtils2, for example 540 on a 1080-wide screen.
     */
    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    override val layoutId = R.layout.bb_bbs_topic_info

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // When the parent's layout manager is not staggered, the safe cast yields null and the row
        // keeps normal span.
        val holder = super.createHolder(parent)
        (holder.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan =
            true
        return holder
    }

    override fun bindHolder(
        binding: BbBbsTopicInfoBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: HomeGoodItem,
    ) {
        // Both branches set visibility, because recycled holders carry the state of the previous
        // item. Type 2 hides the content text.
        if (data.type == 2) binding.contentTv.visibility = View.GONE else binding.contentTv.visibility = View.VISIBLE
        binding.usernameTv.text = data.userName
        // If no loader is returned, the avatar and badge are left untouched for this bind.
        ImageLoaderHolder.with(mContext)?.let {
            it.load(ImageUrlUtils.resize(mContext, data.avatarUrl, 0.2f))
                .placeholder(R.drawable.bb_default_user_unlogin)
                .circleCrop().into(binding.avatarIv)
            // The badge is reset first and shown only when the first honor has a non-empty URL.
            binding.authenIcon.visibility = View.GONE
            if ((data.honorList?.size ?: 0) > 0) {

                if (!TextUtils.isEmpty(data.honorList?.get(0)?.honorUrl)) {
                    binding.authenIcon.visibility = View.VISIBLE
                    it.load(data.honorList?.get(0)?.honorUrl).into(binding.authenIcon)
                }

            }
        }
        LinkTextHelper.bind(binding.contentTv, data.title, data.linkTitle)
        binding.avatarIv.setOnClickListener {
            ActivityNavigator.navigate(
                mContext,
                RouteConstants.AppSettings.getProfileRoute(),
                data.puid,
                data.sourceType
            )
        }
        binding.root.setOnClickListener {
            // With no callback set, tapping the row does nothing.
            bbsClickFunc?.invoke(data)
        }
        //凡推荐页面的帖子和用户，显示未关注的都显示关注按钮，点击关注按钮后关注按钮消失
        if (data.fromRecommend && !data.isFollow) {
            binding.attentionTv.visibility = View.VISIBLE
            binding.attentionTv.setOnClickListener {
                // The tracking event is sent before the vote call, with isFollow fixed to true and
                // the page name taken from sensorBean.
                ThemeTracker.track(
                    SearchUserInfo(userId = data.puid, nickName = data.userName, isFollow = true),
                    data.id,
                    data.title,
                    sensorBean.pageName
                )
                VoteUtils.vote(data.puid, data.sourceType) {
                    // The button is hidden only when VoteUtils invokes this callback.
                    binding.attentionTv.visibility = View.GONE
                }
            }
        } else {
            // Hidden explicitly so a reused row does not keep the button from an earlier item.
            binding.attentionTv.visibility = View.GONE
        }
    }
}
