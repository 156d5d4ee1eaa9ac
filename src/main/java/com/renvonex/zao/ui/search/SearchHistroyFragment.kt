/*
 * Builds the search landing screen for one of two search types, chosen by the "type" argument. The
 * screen has a saved keyword history, a row of hot keywords and a looping banner carousel.
 * onViewCreated fills the history from GoodsCategory and then observes two view model LiveData
 * streams. Hot keyword lists rebuild hotFlexLayout, and banner lists go through setSBanner, which
 * sizes the pager, binds pages and builds indicator dots. While the fragment is visible it is
 * registered with TimeToolManager, and each onTimeChange callback moves the carousel one page.
 * setSBanner and the page listener share the indicator ImageViews through the pager's tag.
 */
package com.renvonex.zao.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.RoundHelper
import com.renvonex.middleware.util.tools.TimeToolManager
import com.renvonex.middleware.view.mutiplypage.MovieIndexViewPager
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchBannerBean
import com.renvonex.zao.bean.SearchHistoryBean
import com.renvonex.zao.navigation.BannerNavigator
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.search.util.GoodsCategory
import com.renvonex.zao.view.FlexLayout
import com.vova.android.view.mutiplypage.CirclePageAdapter
import java.util.Random

class SearchHistroyFragment : BViewModelFragment<SearchHistoryViewModel>(), TimeToolManager.TimeChangeListener {

    var adapter : DispatchAdapter? = null

    /**
     * Holds the latest list delivered by loadBannerLiveData, which may be null. The observer is
     * the only place it is written, and it is passed straight to setSBanner.
     */
    var bannerData : List<SearchBannerBean>? = null

    override val layoutId = R.layout.bb_search_history_layout
    /**
     * Banner width in pixels is the screen width minus 30dp of total side margin.
     */
    val imgWidth: Int = DensityUtils2.getScreenWidth(appContext()) - DensityUtils2.dp2px(15 * 2)

    /**
     * Keeps a 345:90 ratio using integer division; a 990px width gives 89100 / 345 = 258px.
     */
    val imgHeight: Int = imgWidth * 90 / 345

    var pos = 0
    override fun onFragmentHide() {
        super.onFragmentHide()

        // Stops the carousel's onTimeChange callbacks while the fragment is hidden; onDestroyView
        // removes the listener as well.
        TimeToolManager.getInstance().removeListener(this)

    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        // Registers for the periodic onTimeChange callbacks that drive the carousel, passing the
        // two timing values to TimeToolManager unchanged.
        TimeToolManager.getInstance().addListener(this,4000,3500)
    }

    fun setSBanner(list: List<SearchBannerBean>?){
        // A null or empty list leaves the pager and indicators as they were.
        if (list == null || list.isEmpty()) {
            return
        }

        // positions are 1-based
        for ((i, data) in list.withIndex()) {
            data.position = i + 1
        }

        // Resizes the pager to the precomputed banner size before pages are bound.
        val linkTp = requireView().findViewById<MovieIndexViewPager>(R.id.viewPager)?.layoutParams as ConstraintLayout.LayoutParams
        linkTp.height = imgHeight
        linkTp.width = imgWidth
        requireView().findViewById<MovieIndexViewPager>(R.id.viewPager)?.layoutParams = linkTp

        // Works on a shallow copy, so later structural changes to the caller's list reach neither
        // the adapter nor the page listener.
        val mList = arrayListOf<SearchBannerBean>()
        mList.addAll(list)

        val size = mList.size

        requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).offscreenPageLimit = 3

        // The adapter and its page listener are created only on the first call. Later calls reuse
        // the existing CirclePageAdapter and only replace its data, so the listener keeps the
        // mList captured on that first call.
        val pageAdapter =if (requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).adapter == null) {
            CirclePageAdapter<SearchBannerBean>( appContext(), R.layout.bb_good_banner_item) {data,view,i ->
                val image = view.findViewById<ImageView>(R.id.topic_iv)
                GlideProvider.with(context)?.load(data.imgSrc)?.into(image)
                RoundHelper.setRound(image, 4)
                // Clicking a page opens its link and then records the click under the current page
                // name.
                view.setOnClickListener {
                    BannerNavigator.navigate(data.imgLink, appContext(), pageName = getPageName())

                    BannerTracker.trackBannerClick(data,getPageName())
                }

            }.also {
                requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).adapter = it
                requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        val tag = requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).tag

                        if (tag is ArrayList<*>) {
                            val tList = tag as ArrayList<ImageView>
                            // A position equal to the dot count maps to 0, and any other position
                            // is reduced by modulo; with 3 dots, position 31 selects dot 31 % 3 =
                            // 1.
                            var p = if (position == tList.size) {
                                0
                            } else {
                                position
                            }

                            for (i in tList.indices) {
                                val imageView = tList[i]
                                if (i == p % tList.size) {
                                    changeIndicateView(imageView, true)
                                } else {
                                    changeIndicateView(imageView, false)
                                }
                            }
                        }

                        // Pager positions run past the data size, so modulo maps them back; with 3
                        // banners, position 31 tracks mList[1].
                        val tip = position % mList.size
                        val itemData = mList[tip]
                        BannerTracker.trackBannerExposure(itemData,getPageName())
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })

            }
        }else{
            requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).adapter as CirclePageAdapter<SearchBannerBean>
        }


        // Records exposure of the first banner on every call, separately from the page selections
        // the listener tracks.
        BannerTracker.trackBannerExposure(mList[0],getPageName())

        pageAdapter?.setData(mList)
        pageAdapter?.notifyDataSetChanged()

        // Dots are rebuilt from scratch for two or more banners; a single banner hides the
        // indicator row instead.
        if (size > 1) {
            requireView().findViewById<LinearLayout>(R.id.indicator_layout).removeAllViews()

            DensityUtils2.dp2px(context, 8)
            val indiMargin = DensityUtils2.dp2px(context, 3)

            val tagList = ArrayList<ImageView>()

            for (i in 0 until size){
                val indiCatorView = ImageView(context)
                requireView().findViewById<LinearLayout>(R.id.indicator_layout)?.addView(indiCatorView)

                // The cast works only after addView, because the LinearLayout parent is what
                // supplies the view's LinearLayout.LayoutParams.
                val layoutParams = indiCatorView.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = indiMargin
                layoutParams.rightMargin = indiMargin
                indiCatorView.layoutParams = layoutParams
                // Dot 0 starts selected to match the start position chosen below, which is always
                // a multiple of size.
                if (i == 0) {
                    changeIndicateView(indiCatorView, true)
                } else {
                    changeIndicateView(indiCatorView, false)
                }
                tagList.add(indiCatorView)
            }

            // indicator views are kept on the pager for onPageSelected
            requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).tag = tagList

        } else {
            requireView().findViewById<LinearLayout>(R.id.indicator_layout).setVisibility(View.GONE)
        }

        // Both start positions are multiples of size, so the first banner shows. 3 banners start
        // at 30, while 120 banners (1200 ≥ 1000) start at 480.
        if (mList.size * 10 < 1000) {
            requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).currentItem = mList.size * 10
        } else {
            requireView().findViewById<MovieIndexViewPager>(R.id.viewPager).currentItem = mList.size * 4
        }

    }



    override fun onTimeChange() {
       // Reads the nullable view and does nothing when there is no view or its adapter is not a
       // CirclePageAdapter.
       val vp = view?.findViewById<MovieIndexViewPager>(R.id.viewPager)
        val adapter = vp?.adapter as? CirclePageAdapter<*>
        if (vp != null && adapter != null) {
            val next = vp.currentItem + 1
            // Advances one page with animation. Reaching adapter.count jumps to page 0 without
            // animation; for example, with count 5, item 4 goes to 0.
            if (next < adapter.count) {
                vp.setCurrentItem(vp.currentItem + 1, true)
            } else {
                vp.currentItem = 0
            }
        }
    }

    fun getSearchKey() = if (isGoodSearch()) "cache_search_key" else "cache_bbs_search_key"
    /**
     * A missing "type" counts as 0 and means goods search. Null arguments give null == 0, which is
     * false, so that case uses the other key.
     */
    fun isGoodSearch() = arguments?.getInt("type", 0) == 0

    override fun onDestroyView() {
        super.onDestroyView()

        TimeToolManager.getInstance().removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading()
        val randomList = ArrayList<String>()
        for (i in 0..11){
            randomList.add(Random().nextInt(10000000).toString())
        }

        // The end view of flexLayout shows the more icon instead of its text when the callback
        // flag is true, and switches back when it is false.
        requireView().findViewById<FlexLayout>(R.id.flexLayout).setChangeEndView { view, b ->
           if (b) {
               view.findViewById<TextView>(R.id.searchTv).visibility = View.GONE
               view.findViewById<ImageView>(R.id.moreLayout).visibility = View.VISIBLE
           } else {
               view.findViewById<TextView>(R.id.searchTv).visibility = View.VISIBLE
               view.findViewById<ImageView>(R.id.moreLayout).visibility = View.GONE
           }
        }

        // Loads history with the same key that getSearchKey returns.
        val list = if (isGoodSearch()) GoodsCategory.getSearchHistory("cache_search_key") else GoodsCategory.getSearchHistory("cache_bbs_search_key")

        if (list != null && list.size > 0) {
            for (s in list) {
                val hv = LayoutInflater.from(requireActivity()).inflate(R.layout.bb_search_hot_item, null, false)
                (hv.findViewById<View>(R.id.searchTv) as TextView).text = s
                requireView().findViewById<FlexLayout>(R.id.flexLayout)?.addView(hv)

                (hv.findViewById<View>(R.id.searchTv) as TextView).maxWidth = DensityUtils2.getScreenWidth(context) * 3 / 4
                hv.findViewById<TextView>(R.id.searchTv).setOnClickListener {
                    // Clicks start a search only when the host is SearchActivity; any other host
                    // ignores them.
                    if (activity is SearchActivity) {
                        (activity as? SearchActivity)?.doSearch(s,GoodsCategory.historySearchType())
                    }
                }
            }

            requireView().findViewById<ConstraintLayout>(R.id.historyLayout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.historyLayout).visibility = View.GONE
        }

        // Clearing empties the stored history for the current key and hides the section, but the
        // inflated history views stay in flexLayout.
        requireView().findViewById<ImageView>(R.id.searchClearIv).setOnClickListener {
            GoodsCategory.clearSearchHistory(getSearchKey())
            requireView().findViewById<ConstraintLayout>(R.id.historyLayout).visibility = View.GONE
        }

        getViewModel().loadHotLiveData.observe(viewLifecycleOwner, Observer<List<SearchHistoryBean>?>{

            // Each emission replaces the whole hot keyword row, so repeated loads do not duplicate
            // views; a null list just clears it.
            hideLoading()
            requireView().findViewById<FlexLayout>(R.id.hotFlexLayout)?.removeAllViews()
            it?.forEach { bean->
                val hv = LayoutInflater.from(requireActivity()).inflate(R.layout.bb_search_hot_item, null, false)
                (hv.findViewById<View>(R.id.searchTv) as TextView).text = bean.keywords
                // Only hotTag 1 shows the hot icon; otherwise the icon keeps its inflated
                // visibility.
                if (bean.hotTag == 1) {
                    hv.findViewById<View>(R.id.keyHotIv).visibility = View.VISIBLE
                }
                // Exposure is logged for every keyword each time the list is emitted.
                BannerTracker.trackKeywordExposure(bean.keywords,getPageName())
                requireView().findViewById<FlexLayout>(R.id.hotFlexLayout)?.addView(hv)
                hv.setOnClickListener {
                    BannerTracker.trackKeywordClick(bean.keywords,getPageName())
                    if (activity is SearchActivity) {
                        // Action 2 opens the keyword's link; any other action runs a normal search
                        // with the hot search type.
                        if (bean.action == 2) {
                            BannerNavigator.navigate(bean.link, activity, pageName = getPageName())
                        } else {
                            (activity as? SearchActivity)?.doSearch(bean.keywords,GoodsCategory.hotSearchType())
                        }
                    }
                }
            }
        })


        getViewModel().loadBannerLiveData.observe(viewLifecycleOwner, Observer<List<SearchBannerBean>?> {

            bannerData = it
            // setSBanner ignores null or empty lists, so such an emission keeps the current pager.
            setSBanner(bannerData)
        })

        // The elvis binds before ==, so a missing isEmpty counts as 0. When it is 1, the empty
        // text replaces the hot header and the history section is hidden even if it was shown
        // above.
        if (arguments?.getInt("isEmpty") ?: 0 == 1) {
            requireView().findViewById<TextView>(R.id.hotHeaderTv).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.searchEmptyTv).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.historyLayout).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.hotHeaderTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.searchEmptyTv).visibility = View.INVISIBLE
        }
        // Both loads start after the observers are attached. A missing type is treated as 0, and
        // unlike isGoodSearch, null arguments also give 0 here.
        getViewModel().loadData(arguments?.getInt("type") ?: 0)
        getViewModel().loadBanner(arguments?.getInt("type") ?: 0)
    }

    /**
     * Page name passed to all tracking and navigation calls, chosen by the same type test as the
     * history key.
     */
    override fun getPageName(): String {
        return if (isGoodSearch()){
            "商城搜索结果页"
        }else{
            "社区搜索结果页"
        }
    }



    fun changeIndicateView( imageView: ImageView, isSel: Boolean) {
        val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams

        // Unselected dots are 5dp with the normal drawable, and the selected dot grows to 7.1dp
        // with the selected drawable, so dot sizes change on each page selection.
        if (!isSel) {
            layoutParams.width = DensityUtils2.dp2px(5)
            layoutParams.height = DensityUtils2.dp2px(5)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_normal)
        } else {
            layoutParams.width = DensityUtils2.dp2px(7.1f)
            layoutParams.height = DensityUtils2.dp2px(7.1f)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.bb_index_banner_sel)
        }
    }

    override fun onErrorClick() {

    }
}
