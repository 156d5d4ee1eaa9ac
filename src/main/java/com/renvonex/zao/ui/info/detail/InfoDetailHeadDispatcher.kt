/*
 * Binds the head row of an info page from an InfosBaseBean: the name, a text block of introduction
 * plus attributes, and two buttons that appear only when there are pictures or videos. The album
 * button opens the route given by RouteConstants.AppSettings.ftype() with a copy of the pictures
 * and the item's id and name. The video button opens the video page for the first video's address.
 */
package com.renvonex.zao.ui.info.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.utils.RouteConstants

/**
 * The head of an info item's page: name, introduction and attributes; its pictures open as an
 * album, its first video plays full screen.
 */
class InfoDetailHeadDispatcher(private val mContext: Context) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_info_detail_head, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Any other payload returns early, so a recycled holder keeps what it showed before.
        val info = data as? InfosBaseBean ?: return
        // In the text block below, the intro comes first (left out when null), then one
        // "name：value" line per attribute, all joined by newlines. Intro "A" with attribute x=1
        // gives "A\nx：1"; with neither, the text is empty.
        val row = holder as BaseViewHolder
        (row.getView(R.id.infoNameTv) as TextView).text = info.name
        (row.getView(R.id.infoIntroTv) as TextView).text = listOfNotNull(info.intro)
            .plus(info.otherAttributes.orEmpty().map { "${it.name}：${it.value}" }).joinToString("\n")
        val pictures = info.pictureList.orEmpty()
        (row.getView(R.id.infoAlbumTv) as TextView).apply {
            // Hidden when the list is empty, so a tap never navigates with no pictures; the count
            // is formatted into the label.
            visibility = if (pictures.isEmpty()) View.GONE else View.VISIBLE
            text = mContext.getString(R.string.info_album, pictures.size)
            setOnClickListener {
                // "imgList" gets a new ArrayList, so the extra is Serializable whatever list type
                // the bean holds.
                ActivityNavigator.common(RouteConstants.AppSettings.ftype())
                    .withSerializable("imgList", ArrayList(pictures))
                    .withInt("chracter_id", info.id)
                    .withString("chracter_name", info.name)
                    .navigation(mContext)
            }
        }
        val videos = info.videoList.orEmpty()
        (row.getView(R.id.infoVideoTv) as TextView).apply {
            // Hidden when there are no videos, which keeps videos.first() in the listener from
            // running on an empty list.
            visibility = if (videos.isEmpty()) View.GONE else View.VISIBLE
            text = mContext.getString(R.string.info_video, videos.size)
            setOnClickListener { ActivityNavigator.openVideoDetail(mContext, VideoDetailBean(videos.first().url)) }
        }
    }

    override fun isFullScreen(): Boolean = true
}
