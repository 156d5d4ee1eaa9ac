/*
 * Shows a list of CeramicsAreaBean as one row of equal-width pictures, rebuilt on every bind. Each
 * picture loads newImgSrc with a placeholder and opens linkVal through BannerNavigator with the
 * optional pageName.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.CeramicsAreaBean
import com.renvonex.zao.navigation.BannerNavigator

/** The mall's ceramics series area: its pictures side by side, each opening its link. */
class GoodsIndexCeramicsDispatcher(private val mContext: Context, private val pageName: String? = null) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_good_index_row_item, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // The cast is unchecked, so only List is tested here. Areas with a null or empty newImgSrc
        // are dropped: three areas with one lacking a picture give two half-width cells. A
        // non-list leaves the row untouched.
        val areas = (data as? List<CeramicsAreaBean>)?.filter { !it.newImgSrc.isNullOrEmpty() } ?: return
        val row = (holder as BaseViewHolder).getView(R.id.indexRowLayout) as LinearLayout
        row.removeAllViews()
        areas.forEach { area ->
            val image = ImageView(mContext).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { BannerNavigator.open(area.linkVal, mContext, pageName = pageName) }
            }
            // Zero width with weight 1 shares the row evenly among the areas that were kept.
            row.addView(image, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            ImageLoaderHolder.with(mContext).load(area.newImgSrc).placeholder(R.drawable.bb_image_placeholder).into(image)
        }
    }

    override fun isFullScreen(): Boolean = true
}
