/*
 * Shows a list of picture URLs as a vertical stack of ImageViews inside one full-width
 * LinearLayout row. The holder is an empty container. Each bind clears it and adds one image per
 * entry, loaded through ImageLoaderHolder with a placeholder, so the row's height follows the
 * number and shape of the pictures.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.detailV4.GoodsViewModelV4

/** The goods' detail pictures, one under the other at full width. */
class GoodsDetailDispatcher(context: Context, viewModel: GoodsViewModelV4) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseViewHolder(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val pictures = holder?.itemView as? LinearLayout ?: return
        // Clearing first keeps a recycled holder from stacking the pictures of an earlier bind
        // under the new ones; data that is not a list leaves the row empty.
        pictures.removeAllViews()
        (data as? List<*>).orEmpty().forEach { url ->
            val image = ImageView(context).apply { adjustViewBounds = true }
            // Full width with wrap-content height and adjustViewBounds lets each image take its
            // height from its own aspect ratio.
            pictures.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Each entry is turned into a string before ImageUrlUtils.getImageUrl; a null entry is
            // passed on as null.
            ImageLoaderHolder.with(context).load(ImageUrlUtils.getImageUrl(context, url?.toString(), 1f))
                .placeholder(R.drawable.bb_default_photo).into(image)
        }
    }

    override fun isFullScreen(): Boolean = true
}
