/*
 * Binds a full-width, looping banner of HomeBannerBean images into one list row, with a dot
 * indicator and a "more" button. bindHolder sizes the pager and copies the data. It creates the
 * CirclePageAdapter and page listener only when the pager has no adapter yet. It stores the
 * indicator ImageViews in the pager's tag, where the listener reads them. bindHolderLazy moves the
 * same pager forward one page per call. Selection goes to selFunc, and slides and clicks go to
 * BannerTracker.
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
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.router.Router
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.KeyboardHelper
import com.renvonex.middleware.view.mutiplypage.MovieIndexViewPager
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeBannerBean
import com.renvonex.zao.databinding.BbGoodIndexBannerBinding
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.utils.BindingItemPatch
import com.vova.android.view.mutiplypage.CirclePageAdapter

class GoodsIndexBannerDispatcher(var mContext: Context,
                                 var pageName:String?=null,
                                 var selFunc:((pos: Int, bean: HomeBannerBean)->Unit)?=null
)  : BindingItemPatch<BbGoodIndexBannerBinding, ArrayList<HomeBannerBean>>(mContext) {
    override val layoutId: Int = R.layout.bb_good_index_banner

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Screen width minus 20dp, computed once when the dispatcher is built, so later size changes
     * are not picked up.
     */
    var imgWidth = (DensityUtils.getWidth(mContext) - DensityUtils.dip2px(20))

    override fun bindHolder(
        binding: BbGoodIndexBannerBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: ArrayList<HomeBannerBean>
    ) {
        // Keeps a 355:80 aspect ratio with integer math; for example, an imgWidth of 1000 gives
        // 80*1000/355 = 225.
        val imgHeight:Int = 80*imgWidth/355

        val adLp = binding.viewPager.layoutParams as ConstraintLayout.LayoutParams;
        adLp.height = imgHeight
        adLp.width = imgWidth
        binding.viewPager.layoutParams = adLp

        val list = ArrayList<HomeBannerBean>()
        list.addAll(data)
        val size = list.size
        // A two-item list becomes [a, b, a, b]. The size variable still holds 2, so the indicator
        // shows two dots.
        if(list.size == 2){
            list.add(list[0])
            list.add(list[1])
        }
        binding.viewPager.offscreenPageLimit = 3

        val mBannerAdapter:CirclePageAdapter<HomeBannerBean>
        // The item binder and listener are created only on the first bind of this pager. Later
        // binds reuse them, so they keep the imgHeight captured at that first bind.
        if(binding.viewPager.adapter == null){
            mBannerAdapter = CirclePageAdapter<HomeBannerBean>(context, R.layout.bb_good_banner_item) { item, view, noPosition ->
                val imgView = view.findViewById<ImageView>(R.id.topic_iv)
                val adLp = imgView.layoutParams as ConstraintLayout.LayoutParams;
                adLp.height = imgHeight
                adLp.width = imgWidth
                imgView.layoutParams = adLp
                GlideProvider.getRequestManager(context)?.load(item.imgSrc)?.into(imgView)
                KeyboardHelper.addRoundCorner(imgView, 6)
                view.setOnClickListener { v ->
                    val jumpUrl = item.imgLink
                    BannerNavigator.recognitionAndNavigation(jumpUrl, context as Activity, pageName = pageName)
                    //埋点
                    BannerTracker.trackBannerClick(item, "商城")
                }
            }
            binding.viewPager.adapter = mBannerAdapter
            val pageAdapter = mBannerAdapter
            binding.viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
                // The tag holds the dot views only when there is more than one banner. With no
                // tag, dot updates and selFunc are skipped, but the slide is still tracked.
                override fun onPageSelected(position: Int) {
                    val pageList = pageAdapter.getData()
                    val obj = binding.viewPager.tag
                    if(obj is ArrayList<*>){
                        val ivArray = obj as ArrayList<ImageView>
                        val size = ivArray.size
                        // The page index is reduced modulo the dot count. With 2 dots over the
                        // padded 4 pages, position 3 selects dot 1 and pageList[1].
                        val positionTemp = if(position==size) 0 else position
                        for(i in 0 until size){
                            changeIndicateView(ivArray[i],i == positionTemp % ivArray.size)
                        }
                        selFunc?.invoke(position % ivArray.size,pageList[position % ivArray.size])
                    }

                    // Uses the full page list size, not the dot count, so padded copies are
                    // tracked as their own entries.
                    val item = pageList[position % pageList.size]
                    BannerTracker.trackBannerSlide(item,pageName)
                }

            })
        }else{
            mBannerAdapter = binding.viewPager.adapter as CirclePageAdapter<HomeBannerBean>
        }

        // Logs the first banner as a slide on every bind, since setting currentItem below may not
        // fire onPageSelected.
        if(list.isNotEmpty()){
            val item = list[0]
            BannerTracker.trackBannerSlide(item,pageName)
        }

        viewPager = binding.viewPager
        mBannerAdapter.setData(list)
        mBannerAdapter.notifyDataSetChanged()

        // Reports index 0 with the unpadded data[0], matching the page that the start position
        // below lands on.
        if(list.size > 0){
            selFunc?.invoke(0,data[0])
        }

        // Decided on the original count, so a single banner gets no dots and the tag is cleared.
        if(size > 1){
            binding.indicatorLayout.visibility = View.VISIBLE
            binding.indicatorLayout.removeAllViews()
            DensityUtils.dip2px(context,8)
            val offset60 = DensityUtils.dip2px(context,3)
            val ivArray = ArrayList<ImageView>()
            for(i in 0 until size){
                val childView = ImageView(context)
                binding.indicatorLayout.addView(childView)
                val layoutParams = childView.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = offset60
                layoutParams.rightMargin = offset60
                childView.layoutParams = layoutParams
                changeIndicateView(childView,i == 0)
                ivArray.add(childView)
            }
            binding.viewPager.tag = ivArray
        }else{
            binding.indicatorLayout.visibility = View.GONE
            binding.viewPager.tag = null
        }

        // Starts far from index 0 so the user can swipe backward. For 5 items this gives 50, and
        // 50 % 5 = 0 keeps the first banner shown. For 100 items, 1000 is not below 1000, so 400
        // is used.
        if(list.size * 10 < 1000){
            binding.viewPager.currentItem = list.size * 10

        }else{
            binding.viewPager.currentItem = list.size * 4
        }
        binding.goodsMore.setOnClickListener {
            Router.startPrivilegedExclusive(mContext,AppSettings.getPrivilegedMallUrl(),"")
        }
    }

    /**
     * Holds the pager from the most recent bind only.
     */
    var viewPager: ViewPager? = null

    /**
     * Each call advances one page with animation. When the next index would reach the adapter's
     * data size, it jumps to 0 without animation. It assumes the pager is a MovieIndexViewPager.
     */
    override fun bindHolderLazy(binding: BbGoodIndexBannerBinding, holder: RecyclerView.ViewHolder, position: Int,
                                data: ArrayList<HomeBannerBean>, payLoads:MutableList<Any?>?) {
        super.bindHolderLazy(binding, holder, position, data, payLoads)
        val mBannerAdapter = binding.viewPager.adapter as? CirclePageAdapter<*>
        mBannerAdapter?.let {
            val loop = binding.viewPager as MovieIndexViewPager
            if(loop.currentItem + 1 < it.getData().size){
                loop.setCurrentItem(loop.currentItem + 1,true)
            }else{
                loop.setCurrentItem(0)
            }
        }
    }


    /**
     * The selected dot is 7.1dp and uses the selected drawable; the others are 5dp. The view must
     * already sit in a LinearLayout, so that its layout params can be cast.
     */
    fun changeIndicateView(imageView:ImageView, isSel:Boolean){
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
        if(isSel){
            layoutParams.width = DensityUtils.dip2px(7.1f)
            layoutParams.height = DensityUtils.dip2px(7.1f)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_sel)
        }else{
            layoutParams.width = DensityUtils.dip2px(5)
            layoutParams.height = DensityUtils.dip2px(5)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_normal)
        }
    }
}
