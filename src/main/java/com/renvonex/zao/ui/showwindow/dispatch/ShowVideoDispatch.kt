/*
 * Binds a video post's cover from the videoInfo of a ShowUnionBean and plays that video on tap
 * through a ShowVideoManager. pageName and itemPosition are kept as settable fields.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowUnionBean
import com.renvonex.zao.ui.showwindow.ShowVideoManager

/** A video post's cover; a tap plays the video. */
class ShowVideoDispatch(context: Context, var pageName: String, var itemPosition: Int, private val videoManager: ShowVideoManager?) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_show_video_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data of another type, or a post without videoInfo, returns before any view is touched.
        val video = (data as? ShowUnionBean)?.showBaseBean?.videoInfo ?: return
        val cover = holder.itemView.findViewById<ImageView>(R.id.videoCoverIv)
        // The default photo shows until the cover URL loads.
        ImageLoaderHolder.with(context).load(video.cover).placeholder(R.drawable.bb_default_photo).into(cover)
        // When no manager was given, each tap creates a new ShowVideoManager to play the video.
        holder.itemView.setOnClickListener { (videoManager ?: ShowVideoManager()).play(context, video) }
    }
}
