/*
 * Binds home-feed cards in a list, each showing a title, a cover image with a clamped aspect
 * ratio, the author's avatar and first honor badge, and a like count with a toggle. createHolder
 * inflates the data-bound layout, and bindHolder reads that binding back from the item view, so
 * both must use the same layout. A like tap calls VoteUtils and changes the shared HomeGoodItem
 * only after a successful callback. A content tap either goes to the supplied bbsClickFunc or
 * tracks the click and opens a topic or bbs screen.
 */
package com.renvonex.zao.ui.home.dispatch

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.tools.TimeChangeListener
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.databinding.HomeGoodsItemBinding
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.widget.anim.LikeAnimator

class HomeListDispatcher(
    var mContext: Context?,
    var sensorBean: HomeSensorBean,
    var bbsClickFunc : ((HomeGoodItem) -> Unit)? = null
) :
    ItemDispatcher(mContext), TimeChangeListener {

    /**
     * Half of the screen width after subtracting 15dp, using integer division; every cover height
     * is scaled from this width. For example, a 1080px screen with 15dp = 45px gives (1080 - 45) /
     * 2 = 517.
     */
    var mImgWidth: Int = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(15)) / 2

    var mWidth: Int = DensityUtils.getScreenWidth(mContext) / 3

    override fun createHolder(parent: ViewGroup): TitleHolder {
        return TitleHolder(
            DataBindingUtil.inflate<HomeGoodsItemBinding>(LayoutInflater.from(parent.context), R.layout.home_goods_item, parent, false).root
        )
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // The binding is the one attached by DataBindingUtil.inflate in createHolder; if the view
        // was not inflated that way it is null and the apply block does nothing.
        val binding = DataBindingUtil.getBinding<HomeGoodsItemBinding>(holder.itemView)
        if (holder is TitleHolder && data is HomeGoodItem) {
            binding?.apply {

                topicTitle.text = data.title

                data.videoInfo?.cover ?: data.videoInfo?.gif

                var mimgWidth = 0
                var mimgHeight = 0
                var imgSrc: String? = null

                // A video item shows the play icon and takes integer dimensions from videoInfo; a
                // plain image item hides the icon.
                if (data.videoInfo?.cover != null || data.videoInfo?.gif != null) {
                    videoIv.visibility = View.VISIBLE
                    if (data.videoInfo != null) {
                        mimgWidth = data.videoInfo!!.width
                        mimgHeight = data.videoInfo!!.height
                        // A gif is preferred over the cover when both are present.
                        imgSrc = if (data.videoInfo!!.gif != null) {
                            data.videoInfo!!.gif!!
                        } else {
                            data.videoInfo!!.cover
                        }
                    }
                } else {
                    videoIv.visibility = View.GONE
                    if (data.imgInfo != null) {
                        with(data.imgInfo) {
                            // These dimensions arrive as strings, so unparsable or missing values
                            // fall back to 0.
                            mimgWidth = this?.width?.toIntOrNull() ?: 0
                            mimgHeight = this?.height?.toIntOrNull() ?: 0
                            imgSrc = this?.url
                        }
                    }
                }

                if (imgSrc != null) {
                    // Zero sides become 1 so the ratio never divides by zero. A missing height
                    // with width 800 gives a ratio of 800, which is clamped to 3:2.
                    if (mimgWidth == 0) {
                        mimgWidth = 1
                    }
                    if (mimgHeight == 0) {
                        mimgHeight = 1
                    }
                    var imgRatio = mimgWidth / mimgHeight.toFloat()
                    // Wide images are clamped to 3:2 and tall ones to 3:4; others keep their raw
                    // size. For example, 1200x600 gives 2.0, which becomes 3:2, and 2 * 517 / 3 =
                    // 344px high.
                    val imgRatioString = if (imgRatio > 1.5f) {
                        "3:2"
                    } else if (imgRatio < 0.75) {
                        "3:4"
                    } else {
                        "$mimgWidth:$mimgHeight"
                    }

                    // The ratio string is parsed back into two numbers. In the raw case these are
                    // the original pixels, so 800x900 gives 900 * 517 / 800 = 581px.
                    val split = imgRatioString.split(":")
                    val width = split[0].toIntOrNull() ?: 1
                    val height = split[1].toIntOrNull() ?: 1
                    val param = topicIv.layoutParams
                    param.height = height * mImgWidth / width
                    topicIv.layoutParams = param

                    // The URL is passed through ImageUrlUtils with factor 0.35 before loading.
                    ImageLoaderHolder.getRequestManager(mContext)?.load(
                        ImageUrlUtils.getImageUrl(
                            mContext, imgSrc, 0.35f
                        )
                    )?.into(topicIv)
                } else {
                    // Clearing the request keeps a recycled view from showing the previous item's
                    // image; cards without an image get a fixed 160dp height.
                    ImageLoaderHolder.getRequestManager(mContext).clear(topicIv)
                    val param = topicIv.layoutParams
                    param.height = DensityUtils.dp2px(160)
                    topicIv.layoutParams = param
                }

                userNameTv.text = data.userName
                ImageLoaderHolder.getRequestManager(mContext)?.apply {
                    load(
                        ImageUrlUtils.getImageUrl(
                            mContext, data.avatarUrl, 0.2f
                        )
                    ).placeholder(R.drawable.bb_default_user_unlogin).circleCrop().into(avatarIv)

                    // The badge is hidden first so a recycled view does not keep a badge from
                    // another item. Only the first honor entry is shown, and only when its URL is
                    // not empty.
                    authenIcon.visibility = View.GONE
                    if ((data.honorList?.size ?: 0) > 0) {
                        val authenUrl = data.honorList?.get(0)?.honorUrl
                        if (!TextUtils.isEmpty(authenUrl)) {
                            authenIcon.visibility = View.VISIBLE
                            load(data.honorList?.get(0)?.honorUrl)
                                ?.into(authenIcon)
                        }
                    }
                }

                userSaveTv.text = "${data.likes}"

                homeLikeIv.setImageResource(
                    if (data.giveLike) {
                        R.drawable.zao_like_selected
                    } else {
                        R.drawable.zao_like_def
                    }
                )

                likeLayout.setOnClickListener {

                    ThemeTracker.trackLikeClick(data, sensorBean.pageName)

                    // The desired state is captured before the request. The callback applies it
                    // only when type is 1 and the item has not already reached that state, so
                    // repeated taps before a reply do not count twice.
                    val wantLike = !data.giveLike
                    VoteUtils.vote(mContext, data.id, RouteConstants.userId, 0, wantLike) { _, type ->
                        if (type == 1 && data.giveLike != wantLike) {
                            data.giveLike = wantLike

                            // The count is adjusted locally by one instead of being fetched again.
                            data.likes = if (data.giveLike) {
                                data.likes + 1
                            } else {
                                data.likes - 1
                            }

                            userSaveTv.text = "${data.likes}"

                            // Liking plays the animation; unliking resets the icon to the default
                            // drawable, because giveLike is false on this path.
                            if (data.giveLike) {
                                LikeAnimator.playLikeAnimation(homeLikeIv)
                            } else {
                                homeLikeIv.setImageResource(
                                    if (data.giveLike) {
                                        R.drawable.zao_like_selected
                                    } else {
                                        R.drawable.zao_like_def
                                    }
                                )
                            }
                        }
                    }
                }

                contentLayout.setOnClickListener {
                    // With no callback set, type 2 opens a topic and any other type opens bbs.
                    // Both paths track first, and mContext must be an AppCompatActivity because it
                    // is cast.
                    if(bbsClickFunc == null) {
                        if(data.type == 2){
                            ThemeTracker.trackItemClick(data, sensorBean)
                            BannerTracker.trackItemClick(data, sensorBean)
                            ActivityNavigator.openTopic(
                                mContext as AppCompatActivity,
                                data.id,
                                sensorBean.pageName
                            )
                        }else {
                            ThemeTracker.trackItemClick(data, sensorBean)
                            BannerTracker.trackItemClick(data, sensorBean)
                            ActivityNavigator.openBbs(
                                mContext as AppCompatActivity,
                                data.id,
                                sensorBean.pageName
                            )
                        }
                    }else {
                        // A supplied callback replaces both the tracking and the navigation.
                        bbsClickFunc?.invoke(data)
                    }
                }
            }
        }
    }

    override fun onChange() {

    }

    /**
     * createHolder returns this type, and bindHolder binds only holders of this type.
     */
    inner class TitleHolder(view: View) : BaseHolder(view)
}
