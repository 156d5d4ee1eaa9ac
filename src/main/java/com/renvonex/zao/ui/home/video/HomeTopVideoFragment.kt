/*
 * Shows a row of category tabs, a ViewPager with one page per category, and a grid overlay for
 * jumping to a category. onViewCreated wires the pager listener and the page adapter, then asks
 * the view model to load tab data for `category`. The loadLiveData observer stores the list and
 * binds the tab titles and page count. Tab taps, grid item clicks and swipes all end at
 * viewpager.currentItem, and a page change highlights the matching tab. Visibility and refresh
 * events go on to whichever page the adapter reports as current.
 */
package com.renvonex.zao.ui.home.video

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middle.ware.movie.fragment.EmptyStateFragment
import com.renvonex.middle.ware.movie.fragment.FragmentVisibilityAware
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.track.EventTracker
import com.renvonex.zao.ui.home.HomeBaseViewModel
import com.renvonex.zao.ui.home.fallback.FallbackFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.home.recommend.HomeRecommendOrderAdapter
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import kotlinx.android.synthetic.main.bb_home_top_video_layout.*

class HomeTopVideoFragment : BViewModelFragment<HomeBaseViewModel>() {

    // Created in onViewCreated, so the `!!` in the order click handler depends on that having run
    // first.
    var recommendOrderAdapter: HomeRecommendOrderAdapter?=null




    var mAdapter: QuickPageFragmentAdapter? = null




    /**
     * 一级页面分类
     */
    var categoryList: List<HomeCategoryTitleInfo>? = null

    var categorySecondList: List<HomeCategoryTitleInfo>? = null


    var isOpenAdDlg = false


    override fun isMutiplyFragment(): Boolean {
        return false
    }

    // Passed to loadTabData and stored under "topTab" in every HomeListFragment's arguments.
    val category = 2

    override val layoutId: Int = R.layout.bb_home_top_video_layout
    // Passes the hide event on to the current page, only while the fragment is still attached to a
    // host.
    override fun onFragmentHide() {
        super.onFragmentHide()
        if (host != null) {
            val fragment = mAdapter?.currentFragment

            if (fragment is FragmentVisibilityAware) {
                fragment.onFragmentHide()
            }
        }

    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (host != null) {
            val fragment = mAdapter?.currentFragment
            if (fragment is FragmentVisibilityAware) {
                fragment.onFragmentVisible()
            }
        }


        viewpager

    }

    override fun isPointPage(): Boolean {
        return false
    }

    // Reloading the same tab data gives its result through the loadLiveData observer set up in
    // onViewCreated.
    override fun onErrorClick() {
        viewModel?.loadTabData(category)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewpager?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            // Keeps the tab strip in step when the user swipes between pages.
            override fun onPageSelected(position: Int) {

                mTabLayout.selectTab(position)
                Log.v("", "onPageSelected:" + position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })



        // The factory builds each page from its index, e.g. with three categories, position 1 gets
        // a HomeListFragment whose arguments hold that category and `category`. With no list,
        // position 0 still gets a bare HomeListFragment and other positions get FallbackFragment.
        mAdapter = QuickPageFragmentAdapter(childFragmentManager) { position ->
            val info = categoryList?.getOrNull(position)
            var clazz: Fragment? = null
            if (info != null) {
                val info13: HomeCategoryTitleInfo = info
                val bundle = Bundle()
                bundle.putSerializable("category", info13)
                bundle.putSerializable("topTab", category)
                clazz = HomeListFragment()
                clazz.arguments = bundle
            } else if (position == 0) {
                clazz = HomeListFragment()
            } else clazz = FallbackFragment()

            clazz;
        }




        recommendOrderAdapter= HomeRecommendOrderAdapter()
        orderGridView?.adapter = recommendOrderAdapter
        viewpager?.adapter = mAdapter
        viewModel.loadTabData(category)



        // A null or empty result only shows the empty view and leaves categoryList as it was.
        // Otherwise the list is stored before binding, because bindTabItem builds its titles from
        // categoryList rather than from its argument.
        viewModel.loadLiveData.observe(
            this@HomeTopVideoFragment
        ) { categorys ->
            if ((categorys?.size ?: 0) == 0) {
                showEmptyView("")
            } else {
                categoryList=categorys
                bindFragment(categorys!!)

            }
        }

        // Toggles the order overlay. Opening it refills the grid from the current categoryList and
        // installs the item listener again, which replaces the earlier one.
        orderImg.setOnClickListener{
            if( orderLayout.visibility==View.VISIBLE){
                orderLayout.visibility=View.GONE

            }else{
                EventTracker.trackOrderShow("")
                orderLayout.visibility=View.VISIBLE

                recommendOrderAdapter!!.update(categoryList)

                orderGridView
                    .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long,
                        ) {

                            // Grid positions match pager pages one to one because both come from
                            // categoryList.
                            viewpager?.currentItem=position
                            orderLayout.visibility=View.GONE
                            categoryList?.let {
                                it.get(position)?.name?.let { name ->
                                    EventTracker.trackOrderItemClick(position, name)
                                }
                            }

                        }
                    })



            }
        }
        // A tap on the overlay outside an item closes it.
        orderLayout.setOnClickListener {
            orderLayout.visibility=View.GONE
        }

    }

    // Passes the refresh state to the current page, only if it is an EmptyStateFragment.
    override fun doRefrensh(state: Int) {
        super.doRefrensh(state)
        if (host != null) {
            val fragment = mAdapter?.currentFragment
            if (fragment != null && fragment is EmptyStateFragment) {
                fragment.doRefrensh(state)
            }
        }
    }


    /**
     * 将下拉框列表绑定到界面中，
     */
    fun bindFragment(categorys: List<HomeCategoryTitleInfo>) {
        // Every new category list starts on the first tab.
        this.bindTabItem(0, categorys)
    }

    /**
     * 将选中的出入到selPos的位置
     */
    fun bindTabItem(
        selPos: Int,
        categorys: List<HomeCategoryTitleInfo>
    ) {
        categorySecondList = categorys
        val parentNames: MutableList<String> =
            ArrayList()
        // A null name becomes an empty title, so title index i still matches category i.
        categoryList?.forEach { c -> parentNames.add(c.name?:"")

        }




        mTabLayout.setTabTitles(parentNames)
        mTabLayout.setOnTabClickFunc { tabTitleBean ->
            viewpager?.currentItem=tabTitleBean.position
            }


        /*下拉可展示的列表长度*/

        mTabLayout.selectTab(selPos)
        // The page count follows the title count, e.g. four categories give four pages.
        // notifyDataSetChanged makes the pager ask the adapter for pages again.
        mAdapter?.setCount(parentNames?.size?:0)
        mAdapter?.notifyDataSetChanged()
        viewpager?.let {
            // Up to three pages on each side of the current one stay alive while swiping.
            it.offscreenPageLimit = 3

            it.currentItem=(selPos)

        }
    }



}
