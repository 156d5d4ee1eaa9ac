/*
 * Binds a home-feed banner row: an auto-scrolling ViewPager of images with a row of indicator dots
 * beneath it. createHolder inflates a full-width row. bindHolder fills it from HomeBean.imgs,
 * creates the pager adapter and page listener only on first bind, and rebuilds the dots each time.
 * The bound pager is kept in a field so that onChange, the TimeChangeListener callback, can
 * advance it, and the dot views reach the page listener through the pager's tag. Clicks navigate
 * to the image link and are tracked, and page selections and each bind record an exposure.
 */
package com.renvonex.zao.ui.home.dispatch

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.util.tools.TimeChangeListener
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeBannerBean
import com.renvonex.zao.bean.HomeBean
import com.vova.android.view.mutiplypage.CirclePageAdapter
import java.util.ArrayList

/**
 * 用于 首页banner分发
 */
class HomeBannerDispatcher(var mContext: Context?, var pageName: String? = null) :
    ItemDispatcher(mContext), TimeChangeListener {

    var viewPager: ViewPager? = null
    /**
     * Four fifths of the screen width in pixels, computed once at construction; a 1080 px screen
     * gives 864.
     */
    var mImgWidth: Int = DensityUtils2.getScreenWidth(mContext) * 4 / 5
    var values = TypedValue()
    var bannerCorner = DensityUtils2.dp2px(6)

    override fun createHolder(parent: ViewGroup): TitleHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.home_banner_layout, parent, false)
        val layoutParams =
            inflate.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Makes the banner span every column of the staggered grid; the cast assumes the parent
        // RecyclerView uses StaggeredGridLayoutManager.
        layoutParams.isFullSpan = true
        return TitleHolder(inflate)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        if (data is HomeBean && holder is TitleHolder) {
            val bean = data
            bean.imgs?.let {
                // Original image count, kept before any padding so that the dot row matches the
                // real number of images.
                val count = it.size
                val mList = ArrayList<HomeBannerBean>(it)
                // 当为2时候 扩充至4个 用于滑动
                if (mList.size == 2) {
                    // Appending the same two beans gives A, B, A, B; the dots still use count, so
                    // two dots cover four entries.
                    mList.add(mList[0])
                    mList.add(mList[1])
                };holder.apply {
                    // Keeps up to three pages on each side of the current one attached.
                    viewPager.offscreenPageLimit = 3
                    val adapter: CirclePageAdapter<HomeBannerBean>
                    // The adapter and page listener are created once per holder; on rebind the
                    // existing adapter is reused and only its data is replaced, so listeners are
                    // not added twice.
                    if (viewPager.adapter == null) {
                        adapter = CirclePageAdapter<HomeBannerBean>(
                            context,
                            R.layout.movie_topic_roll_item
                        ) { imgData, view, i ->
                            val view2 = view.findViewById<ImageView>(R.id.topic_iv)
                            ImageLoaderHolder.GlideProvider.get(context)?.let {
                                it.load(ImageUrlUtils.getImageUrl(mContext, imgData.imgSrc, 0.8F))
                                    .into(view2)
                            }
                            KeyboardHelper.setCorner(view2, 4)

                            view.setOnClickListener {
                                BannerNavigator.navigate(
                                    imgData.imgLink,
                                    context as Activity,
                                    pageName = pageName
                                )
                                BannerTracker.trackClick(imgData, "首页")
                            }
                        }
                        viewPager.adapter = adapter
                        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageSelected(currentPosition: Int) {
                                // The tag holds the dot views set at the end of bindHolder; this
                                // mList shadows the banner list and holds dots.
                                if (viewPager.tag is ArrayList<*>) {
                                    var currIndex = currentPosition
                                    val mList = viewPager.tag as ArrayList<ImageView>
                                    if (currentPosition == mList.size) { // 当滑动到最后一个时候,跳到第一个位置
                                        currIndex = 0
                                    }
                                    // 再改变滚动之后的黑点位置
                                    for (i in 0 until mList.size) {
                                        // The dot index is the page modulo the dot count: with two
                                        // images padded to four entries, page 5 selects dot 5 % 2
                                        // = 1.
                                        changeIndicateView(mList[i], i == currIndex % mList.size)
                                    }
                                }
                                // Uses the banner list of the bind that created this listener,
                                // taken modulo its size: page 5 of four entries tracks entry 1.
                                val imgData = mList[currentPosition % mList.size]
                                BannerTracker.trackExposure(imgData, "首页")
                            }

                            override fun onPageScrollStateChanged(state: Int) {}

                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                        })
                    } else {
                        adapter = viewPager.adapter as CirclePageAdapter<HomeBannerBean>
                    }
                    // Records exposure of the first entry on every bind, alongside the exposures
                    // sent from page selections.
                    BannerTracker.trackExposure(mList[0], "首页")
                    // Only the most recently bound pager is kept here, so onChange advances that
                    // one.
                    this@HomeBannerDispatcher.viewPager = viewPager

                    adapter.setData(mList)
                    adapter.notifyDataSetChanged()
                    // 初始化 banner 底部点
                    indicator.removeAllViews()

                    val mWidth = DensityUtils2.dp2px(context, 8)
                    val mChangeWidth = DensityUtils2.dp2px(context, 3)

                    val indicatorViews = ArrayList<ImageView>()

                    for (i in 0 until count) {
                        val img = ImageView(context)
                        // 为所有view添加布局显示
                        indicator.addView(img)
                        // 设置所以点之间间距
                        val params = img.layoutParams as LinearLayout.LayoutParams
                        params.leftMargin = mChangeWidth
                        params.rightMargin = mChangeWidth
                        img.layoutParams = params
                        // 初始化点 图
                        changeIndicateView(img, i == 0)
                        indicatorViews.add(img)
                    }
                    viewPager.tag = indicatorViews

                    // The start page is a multiple of the list size, so it maps to entry 0 and dot
                    // 0: 3 images start at page 30, and 150 images start at page 600.
                    if (mList.size * 10 < 1000) {
                        viewPager.currentItem = mList.size * 10
                    } else {
                        viewPager.currentItem = mList.size * 4
                    }
                }
            }
        }
    }

    /**
     * 轮播下面图片跟随频幕移动更换
     * @param imageView 改变的view
     * @param isSelectIndex 是否为选中的
     */
    fun changeIndicateView(imageView: ImageView, isSelectIndex: Boolean) {
        // The cast needs the dot to be a child of a LinearLayout already, which is why bindHolder
        // adds it to the indicator first.
        val pView = imageView.layoutParams as LinearLayout.LayoutParams

        // Unselected dots are 6 dp and the selected one is 8.5 dp, each with its own drawable.
        if (!isSelectIndex) {
            pView.width = DensityUtils2.dp2px(6)
            pView.height = DensityUtils2.dp2px(6)
            imageView.layoutParams = pView
            imageView.setImageResource(R.drawable.bb_index_banner_normal)
        } else {
            pView.width = DensityUtils2.dp2px(8.5f)
            pView.height = DensityUtils2.dp2px(8.5f)
            imageView.layoutParams = pView
            imageView.setImageResource(R.drawable.bb_index_banner_sel)
        }
    }

    // 定时翻到下一页，到末尾时回到第一页
    override fun onChange() {
        val adapter = viewPager?.adapter as? CirclePageAdapter<*>
        if (viewPager != null && null != adapter) {
            val index = viewPager!!.currentItem + 1
            // Moves forward one page with animation while pages remain; at the adapter's last page
            // it jumps to page 0 without animation.
            if (index < adapter.count) {
                viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
            } else {
                viewPager!!.currentItem = 0
            }
        }

    }

    inner class TitleHolder(view: View) : BaseViewHolder(view) {
        /**
         * Both views are looked up once when the holder is created and reused on every bind.
         */
        var viewPager: ViewPager = getView(R.id.viewPager) as ViewPager
        var indicator: LinearLayout = getView(R.id.bb_indicator) as LinearLayout
    }
}
