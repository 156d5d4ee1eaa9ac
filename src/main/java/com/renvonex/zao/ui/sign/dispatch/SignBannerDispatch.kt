/*
 * Binds a check-in banner row. bindHolder loads the SignBanner's img into bannerIv behind a
 * placeholder and, on tap, opens its link with LinkUtils.toWeb. pageName is an optional settable
 * field.
 */
package com.renvonex.zao.ui.sign.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.SignBaseBean
import com.renvonex.zao.common.link.LinkUtils

/** A banner under the check-in tasks; a tap opens its link. */
class SignBannerDispatch(context: Context, var pageName: String? = null) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_sign_banner_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // SignController adds one row per banner with the banner itself as data. Any other data is
        // skipped.
        val banner = data as? SignBaseBean.SignBanner ?: return
        val iv = holder.itemView.findViewById<ImageView>(R.id.bannerIv)
        ImageLoaderHolder.with(context).load(banner.img).placeholder(R.drawable.bb_default_photo).into(iv)
        // The click sits on the image, not on the whole item view.
        iv.setOnClickListener { LinkUtils.toWeb(banner.link, context) }
    }
}
