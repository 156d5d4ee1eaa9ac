/*
 * Renders a paged image banner inside a RecyclerView row. createHolder inflates the row, and
 * bindHolder sizes the pager to the first image's aspect ratio, reuses or creates a
 * QuickPageAdapter, loads the bean's image list into it and shows a "current/total" counter. The
 * page listener added on first bind marks the selected image and writes lastImgPos, a dispatcher
 * field that every row's listener shares. Tapping a page logs a tracking event and opens a
 * full-screen image viewer at that page.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.listener.OnPageSelectedListener
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowImageItemBean
import com.renvonex.zao.bean.ShowUnionBean
import com.bumptech.glide.Priority
import com.vova.android.view.mutiplypage.QuickPageAdapter

class ShowBannerDispatch(var mContext : Context, var isDisplay : Boolean = false, var packageName : String? = null) : ItemDispatcher(mContext) {
    var mImgWidth : Int = DensityUtils2.getScreenWidth(mContext) *6/10
    /**
     * Index of the last page selected in any banner bound by this dispatcher; starts at 0.
     */
    var lastImgPos : Int = 0

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.bb_show_banner_layout, parent,false))
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data2: Any?) {
        if (holder is BannerHolder && data2 is ShowUnionBean){
            data2.showBaseBean?.let { bean ->
                // 按首图设置宽高比
                bean.showImageBean?.firstOrNull()?.let {
                    // Clones the row's current constraints so only the pager's dimension ratio
                    // changes, then applies them back; the row root must be a ConstraintLayout or
                    // the cast throws.
                    ConstraintSet().apply {
                        clone(holder.itemView as ConstraintLayout)
                        setDimensionRatio(holder.viewPager.id, ImageUrlUtils.getImageRatio(it.imgUrl))
                        applyTo(holder.itemView as ConstraintLayout)
                    }
                }


                val adapter : QuickPageAdapter<ShowImageItemBean> =
                        (if (holder.viewPager.adapter == null) {
                            holder.viewPager.addOnPageChangeListener(object : OnPageSelectedListener {
                                override fun onPageSelected(pos: Int) {
                                    bean.showImageBean?.forEach {
                                        it.select = false
                                    }
                                    // getOrNull keeps a position outside the list from throwing.
                                    bean.showImageBean?.getOrNull(pos)?.select = true
                                    // The counter is 1-based: page index 2 of 5 images reads
                                    // "3/5"; the !! throws if the image list is null.
                                    holder.positionText.text = "${holder.viewPager.currentItem + 1}/${bean.showImageBean?.size!!}"
                                    lastImgPos = pos
                                }
                            })
                            QuickPageAdapter<ShowImageItemBean>(
                                    mContext,
                                    R.layout.bb_show_banner_item,
                                    { mData, view, _ ->
                                        val image = view.findViewById<ImageView>(R.id.topicImageIv)
                                        // position is the RecyclerView row index captured at the
                                        // holder's first bind, not the page index, so pages in row
                                        // 0 load at IMMEDIATE priority and all other rows at LOW.
                                        if (position == 0) {
                                            GlideProvider.with(mContext)?.load(ImageUrlUtils.getSizedImageUrl(mContext, mData.imgUrl, 0.6F))?.priority(Priority.IMMEDIATE)?.into(image)
                                        } else {
                                            GlideProvider.with(mContext)?.load(ImageUrlUtils.getSizedImageUrl(mContext, mData.imgUrl, 0.6F))?.priority(Priority.LOW)?.into(image)

                                        }
                                        view.setOnClickListener {
                                            ThemeTracker.bb_tracker_object_click(bean, packageName ?: "", "日志")
                                            // Opens the viewer at the pager's current page with
                                            // the bean's URL list; mContext must be an Activity or
                                            // the cast throws.
                                            ActivityNavigator.goBigShowImages(mContext as Activity, holder.viewPager.currentItem, bean.imgUrlList, bean.userName)
                                        }
                                    })
                        } else {
                            holder.viewPager.adapter as QuickPageAdapter<ShowImageItemBean>
                        }).apply {
                    // Keeps one page on each side of the current one alive.
                    holder.viewPager.offscreenPageLimit = 1
                    holder.viewPager.adapter = this
                    // Setting the list and notifying on every bind makes a reused adapter show
                    // this bean's images.
                    setDataList(bean.showImageBean)
                    notifyDataSetChanged()
                }

                holder.positionText.visibility = View.VISIBLE
                // Set here too because the listener only runs on a page change; on a fresh pager
                // currentItem is 0, so it reads "1/total".
                holder.positionText.text = "${holder.viewPager.currentItem + 1}/${bean.showImageBean?.size!!}"
            }
        }
    }


    /**
     * Looks up the pager and the counter view once for each inflated row.
     */
    inner class BannerHolder(view: View) : BaseViewHolder(view){
        var viewPager : ViewPager = getView(R.id.topicViewPager) as ViewPager
        var positionText : TextView = getView(R.id.showBannerPosTv) as TextView
    }

}
