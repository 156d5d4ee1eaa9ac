/*
 * Binds a HomeGoodItem into the 关注 post row (user name, title, cover picture) and passes taps to a
 * callback that is set from outside.
 */
package com.renvonex.zao.ui.home.attention.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeGoodItem

/** A post of the 关注 feed: author, title and picture; a tap hands it to [bbsClickFunc]. */
class AttentionThreadDispatcher(private val mContext: Context) : ItemDispatcher(mContext) {

    /**
     * This is read at tap time, not at bind time, so ClickTracker.bind can set it after rows are
     * bound. While it is null, a tap does nothing.
     */
    var bbsClickFunc: ((HomeGoodItem) -> Unit)? = null

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_home_attention_thread_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val item = data as? HomeGoodItem ?: return
        val row = holder as BaseViewHolder
        (row.getView(R.id.threadUserTv) as TextView).text = item.userName
        (row.getView(R.id.threadTitleTv) as TextView).text = item.title
        val image = row.getView(R.id.threadImageIv) as ImageView
        // A video cover wins over the picture url. With neither, the image view is hidden, and
        // because visibility is set on every bind, a recycled row never keeps an earlier state.
        val url = item.videoInfo?.cover ?: item.imgInfo?.url
        image.visibility = if (url == null) View.GONE else View.VISIBLE
        ImageLoaderHolder.with(mContext).load(url).placeholder(R.drawable.bb_image_placeholder).into(image)
        // The listener is replaced on each bind, so it always carries this row's item.
        row.itemView.setOnClickListener { bbsClickFunc?.invoke(item) }
    }
}
