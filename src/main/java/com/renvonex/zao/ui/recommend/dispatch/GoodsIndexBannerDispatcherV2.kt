/*
 * Shows a rotating row of home banners inside a RecyclerView item at a 355:135 ratio, with dot
 * indicators, click navigation and exposure tracking. bindHolder copies the banner list, builds or
 * reuses a CirclePageAdapter and a page-change listener, rebuilds the dots and stores them in the
 * pager's tag, then jumps to a start page that maps to the first banner. The listener reads that
 * tag on each page change to move the selected dot, call selFunc and record exposure.
 * bindHolderLazy moves the pager one page per call, so it has an effect only after bindHolder has
 * attached the adapter.
 */
package com.renvonex.zao.ui.recommend.dispatch

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeBannerBean
import com.renvonex.zao.databinding.BbGoodIndexBannerV2Binding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants
import com.vova.android.view.mutiplypage.CirclePageAdapter

/**
 * 封装banner，支持无线轮播
 */
class GoodsIndexBannerDispatcherV2(
    var mContext: Context,
    var pageName: String? = null,
    var selFunc: ((pos: Int, bean: HomeBannerBean) -> Unit)? = null
) : BindingItemPatch<BbGoodIndexBannerV2Binding, ArrayList<HomeBannerBean>>(
    mContext
) {
    /**
     * Holds the pager from the latest bindHolder call; null until the first bind.
     */
    var viewPager: ViewPager? = null

    /**
     * The pager and every page image use this width, so both stay the same size.
     */
    var imgWidth = DensityUtils2.screenWidth(mContext) - DensityUtils2.dp2px(20)
    override val layoutId: Int = R.layout.bb_good_index_banner_v2

    override fun bindHolder(
        binding: BbGoodIndexBannerV2Binding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<HomeBannerBean>
    ) {

        //按 355:135 的比例计算高度
        val imgHeight =
            imgWidth * 135 / 355
        // Example: imgWidth 1040 gives 1040 * 135 / 355 = 395 after integer division, so the pager
        // becomes 1040 by 395.
        val pager = binding.viewPager
        (pager.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = imgHeight
            width = imgWidth
        }.also {
            pager.layoutParams = it
        }

        // Copying means padding the list below never changes the caller's data; realsize keeps the
        // original count for the dots.
        val mList = ArrayList<HomeBannerBean>(data)
        val realsize = mList.size

        //如果banner数量为2那么就启用扩张
        if (mList.size == 2) {
            // Two banners become A, B, A, B. The dots still use realsize 2, and because 4 is a
            // multiple of 2, position % 4 and position % 2 point at the same banner.
            mList.add(mList[0])
            mList.add(mList[1])
        }

        //设置滑动缓存
        pager.offscreenPageLimit = 3
        var adapter: CirclePageAdapter<HomeBannerBean>
        // The adapter and listener are made only when the pager has none, so a reused view gets no
        // second listener and later binds only swap the data. Both keep the mList, data and image
        // size of the bind that created them.
        if (pager.adapter == null) {
            adapter = CirclePageAdapter<HomeBannerBean>(
                context,
                R.layout.bb_good_banner_item
            ) { data, view, pos ->
                val imageView = view.findViewById<ImageView>(R.id.topic_iv);
                (imageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = imgHeight
                    width = imgWidth
                }.also {
                    imageView.layoutParams = it
                }
                // If requestManager returns null, no image is loaded.
                ImageLoaderHolder.requestManager(context)?.load(data.imgSrc)?.into(imageView!!)
                KeyboardHelper.clipCorner(imageView!!, 6)
                view.setOnClickListener {
                    val path = data.imgLink
                    // The context is cast to Activity, so a click works only when the adapter was
                    // built with an Activity context.
                    BannerNavigator.open(
                        path,//链接
                        context as Activity,//当前上下文
                        pageName = pageName//当前页面名称
                    )
                    //打点,点击
                    BannerTracker.trackClick(data, "商城")
                }
            }
            binding.viewPager.adapter = adapter

            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Positions repeat, so they are reduced modulo the list size. Example with three
                // dots: position 31 gives 31 % 3 = 1, so the second dot is enlarged, selFunc gets
                // index 1 and the exposure entry is mList[1].
                override fun onPageSelected(position: Int) {
                    //改变指示器
                    val tag = pager.tag
                    // The tag is a list only when more than one real banner was bound; with a
                    // single banner no dot or selFunc update happens here.
                    if (tag is ArrayList<*>) {
                        var pos = position
                        if (pos == tag.size) pos = 0
                        val size = tag.size
                        for (i in 0 until size) {
                            changeIndicateView(
                                tag[i] as ImageView,
                                i == pos % tag.size
                            )
                        }

                        selFunc?.invoke(position%tag.size, data[position%tag.size])
                    }

                    //打点
                    //1.取出当前的数据
                    BannerTracker.trackExposure(mList[position % mList.size], pageName)

                }

            })



        } else {
            adapter = pager.adapter as CirclePageAdapter<HomeBannerBean>
        }
//打点,曝光
        BannerTracker.trackExposure(mList[0], pageName)

        //取出viewPager用于轮播
        viewPager = binding.viewPager
        // The adapter gets the padded list, not the caller's data.
        adapter.setData(mList)
        adapter.notifyDataSetChanged()
        // Reports index 0 as selected at once, matching the start page chosen below.
        if(mList.size>0){
            selFunc?.invoke(0, data[0])
        }

        if (realsize > 1) {
            //设置小圆点指示器
            binding.indicatorLayout.removeAllViews()
            DensityUtils2.contextDp2px(context, 8)
            val margin = DensityUtils2.contextDp2px(context, 3)
            val viewIndicateList = ArrayList<ImageView>()
            // One dot per real banner, each with 3dp margins on both sides; only the first starts
            // selected. The layout params are read after addView, which is why they can be cast to
            // the LinearLayout type.
            for (i in 0 until realsize) {
                val view = ImageView(context)
                binding.indicatorLayout.addView(view)
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = margin
                layoutParams.rightMargin = margin
                view.layoutParams = layoutParams
                changeIndicateView(view, i == 0)
                viewIndicateList.add(view)
            }
            // The page-change listener reads this list back from the tag.
            pager.tag = viewIndicateList as Any?
        } else {
            binding.indicatorLayout.visibility = View.GONE

        }


        // The start page is a multiple of the list size, so it maps to the first banner. Example:
        // 4 items start at 40, and 40 % 4 = 0. With 100 or more items, 10 times the size would
        // reach 1000, so 4 times the size is used instead.
        if (mList.size * 10 < 1000) {
            pager.setCurrentItem(mList.size * 10)
        } else {
            pager.setCurrentItem(mList.size * 4)
        }


        // Opens the route from RouteConstants.mallRoute() with an empty string as the last
        // argument.
        binding.mallEntry.setOnClickListener {
            ActivityNavigator.navigate(
                mContext,
                RouteConstants.mallRoute(),
                ""
            )
        }
    }

    /**
     * @des 不管有多少数据，我们只是viewPager.setCurrentItem(viewPager.currentItem + 1, true)
     */
    override fun bindHolderLazy(
        binding: BbGoodIndexBannerV2Binding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<HomeBannerBean>,
        payLoads: MutableList<Any?>?
    ) {
        super.bindHolderLazy(binding, holder, position, data, payLoads)
        val pager = binding.viewPager
        // Safe cast: if no CirclePageAdapter is attached yet, this call does nothing.
        val adapter = pager.adapter as? CirclePageAdapter<HomeBannerBean>
        adapter?.let {
            //到末尾时回到第一页
            if (pager.currentItem + 1 < it.count)
                // This advances one page with animation. Once the next index would reach the page
                // count, it jumps to 0 without animation.
                pager.setCurrentItem(pager.currentItem + 1, true)
            else {
                // Page 0 is also a multiple of the list size, so the jump lands on the first
                // banner.
                pager.setCurrentItem(0)
            }
        }

    }


    /**
     * Selected dots become 7.1dp squares with the selected drawable, others 5dp with the normal
     * one. Both branches set size and image, so a dot can switch either way.
     */
    fun changeIndicateView(imageView: ImageView, isSel: Boolean) {
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        if (!isSel) {
            layoutParams.width = DensityUtils2.dp2px(5)
            layoutParams.height = DensityUtils2.dp2px(5)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_normal)
        } else {
            layoutParams.width = DensityUtils2.dp2pxFloat(7.1F)
            layoutParams.height = DensityUtils2.dp2pxFloat(7.1F)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_sel)
        }
    }

    override fun isFullScreen() = true

}
