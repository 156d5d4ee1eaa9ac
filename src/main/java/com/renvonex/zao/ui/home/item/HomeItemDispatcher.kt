/*
 * Binds a HomeGoodItem into the full-width video row; HomeController picks this row type only when
 * its top tab is 2.
 */
package com.renvonex.zao.ui.home.item

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem

/** A full-width video post of the 视频 feed: cover, title and author; a tap plays it full screen. */
class HomeItemDispatcher(private val mContext: Context) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_video_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val item = data as? HomeGoodItem ?: return
        val row = holder as BaseViewHolder
        (row.getView(R.id.videoTitleTv) as TextView).text = item.title
        (row.getView(R.id.videoUserTv) as TextView).text = item.userName
        // Loads the video cover, or the picture url when there is no video info or cover, with the
        // placeholder drawable set.
        ImageLoaderHolder.with(mContext).load(item.videoInfo?.cover ?: item.imgInfo?.url)
            .placeholder(R.drawable.bb_image_placeholder).into(row.getView(R.id.videoCoverIv) as ImageView)
        row.itemView.setOnClickListener {
            // The detail screen gets videoInfo's url, which is null when the item has no
            // videoInfo.
            ActivityNavigator.openVideoDetail(mContext, VideoDetailBean(item.videoInfo?.url))
        }
    }

    /**
     * This reports full-screen to the base ItemDispatcher, unlike the two-column TYPE_GOODS cards
     * used in other tabs.
     */
    override fun isFullScreen(): Boolean = true
}
