/*
 * Binds a CapsuleInfo to a single image. The image loads imgSrc and, when tapped, opens imgLink
 * through BannerNavigator without a page name.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.CapsuleInfo
import com.renvonex.zao.navigation.BannerNavigator

/** The mall's capsule banner: a wide picture that opens its link. */
class GoodsIndexCapsuleDispatcher(private val mContext: Context) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_good_index_image_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Other data leaves the recycled holder untouched, including the picture and click
        // listener from its previous bind.
        val capsule = data as? CapsuleInfo ?: return
        val image = (holder as BaseViewHolder).getView(R.id.indexImageIv) as ImageView
        // No placeholder is set here, unlike the box and ceramics rows.
        ImageLoaderHolder.with(mContext).load(capsule.imgSrc).into(image)
        image.setOnClickListener { BannerNavigator.open(capsule.imgLink, mContext) }
    }

    override fun isFullScreen(): Boolean = true
}
