/*
 * Binds a list of HomeBannerBean to a looping pager inside a full-width row. Each page loads its
 * picture, and a tap both opens the picture's link through BannerNavigator with the page name and
 * reports the click to BannerTracker.
 */
package com.renvonex.zao.ui.common.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeBannerBean
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.vova.android.view.mutiplypage.CirclePageAdapter

/** A full-width banner of a goods list: its pictures in a pager; a tap opens the picture's link. */
class BannerDispatcher(private val mContext: Context, private val pageName: String? = null) : ItemDispatcher(mContext) {

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_banner_layout, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data that is not a List leaves the row untouched.
        val banners = data as? List<HomeBannerBean> ?: return
        // createHolder always builds a BaseViewHolder, so this cast holds for rows of this
        // dispatcher.
        val pager = (holder as BaseViewHolder).getView(R.id.viewPager) as ViewPager
        // Every bind replaces the pager's adapter with a new one holding the current list.
        pager.adapter = CirclePageAdapter<HomeBannerBean>(mContext, R.layout.movie_topic_roll_item) { banner, view, _ ->
            ImageLoaderHolder.with(mContext).load(banner.imgSrc).into(view.findViewById<ImageView>(R.id.topic_iv))
            view.setOnClickListener {
                BannerNavigator.open(banner.imgLink, mContext, pageName = pageName)
                BannerTracker.trackClick(banner, pageName)
            }
        }.apply { setData(banners) }
    }

    /**
     * Makes the banner take the whole row width in a grid.
     */
    override fun isFullScreen(): Boolean = true
}
