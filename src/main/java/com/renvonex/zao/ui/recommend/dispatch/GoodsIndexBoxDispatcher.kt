/*
 * Draws the mall's box card as one full-width row of equal-width cells, rebuilt on every bind.
 * bindHolder takes the card from a RecommendResourceBean. It adds a text cell for the recommended
 * box when there is one, then one image cell per promotion picture. Every cell opens its link
 * through BannerNavigator with the optional pageName.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.RecommendResourceBean
import com.renvonex.zao.navigation.BannerNavigator

/** The mall's box card: the recommended box (精选推荐) and the box promotion pictures (返利2倍). */
class GoodsIndexBoxDispatcher(private val mContext: Context, private val pageName: String? = null) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_good_index_row_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Any data other than a RecommendResourceBean with a card leaves the recycled row as it
        // was.
        val card = (data as? RecommendResourceBean)?.card ?: return
        val row = (holder as BaseViewHolder).getView(R.id.indexRowLayout) as LinearLayout
        // Clearing first stops a recycled row from piling up the cells of an earlier bind.
        row.removeAllViews()
        card.recommendBox?.let { box ->
            row.addView(TextView(mContext).apply {
                text = box.title
                setOnClickListener { BannerNavigator.open(box.linkVal, mContext, pageName = pageName) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        card.boxActivityArea?.boxActivityImg?.forEach { img ->
            val image = ImageView(mContext).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { BannerNavigator.open(img.imgLink, mContext, pageName = pageName) }
            }
            // Width 0 with weight 1 splits the row evenly, so one box cell and two pictures each
            // get a third.
            row.addView(image, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            ImageLoaderHolder.with(mContext).load(img.imgSrc).placeholder(R.drawable.bb_image_placeholder).into(image)
        }
    }

    override fun isFullScreen(): Boolean = true
}
