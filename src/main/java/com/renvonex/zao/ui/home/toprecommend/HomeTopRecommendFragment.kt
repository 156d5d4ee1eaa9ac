/*
 * Shows a pager of category pages under a tab bar, filled from the view model's tab data for
 * category 1. A non-empty result becomes the tab titles and page count, and an empty one shows the
 * empty view. Pages are built on demand by a lambda given to the pager adapter. A grid overlay
 * lists the same categories, and tab, page and grid selection move one another. Visibility and
 * refresh calls go on to the adapter's current page.
 */
package com.renvonex.zao.ui.home.toprecommend

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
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
import com.renvonex.zao.view.TabLayout
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

class HomeTopRecommendFragment : BViewModelFragment<HomeBaseViewModel>() {
    var mAdapter: QuickPageFragmentAdapter? = null
    var categoryList: List<HomeCategoryTitleInfo>? = null
    /**
     * Drives tab titles, page building and the order grid, so all three share one index space; set
     * by the observer before bindFragment runs.
     */
    var categorySecondList: List<HomeCategoryTitleInfo>? = null
    /**
     * Category id passed to loadTabData on first load and on error retry.
     */
    val category = 1
    var recommendOrderAdapter: HomeRecommendOrderAdapter? = null
    var isOpenAdDlg = false

    override fun isPointPage(): Boolean {
        return false
    }

    /**
     * Forwards only while attached (host non-null), and only to a current page that implements
     * FragmentVisibilityAware.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        Log.e("", "HomeListFragment onFragmentHide")
        if ( host != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment != null && fragment is FragmentVisibilityAware) {
                fragment.onFragmentHide()
            }
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if ( host != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment != null && fragment is FragmentVisibilityAware) {
                fragment.onFragmentVisible()
            }
        }
        view?.findViewById<ViewPager>(R.id.viewpager)
    }

    override val layoutId: Int = R.layout.bb_home_toprecommend_layout

    /**
     * Reloads the same category; the result arrives through the observer registered in
     * onViewCreated.
     */
    override fun onErrorClick() {
        getViewModel()?.loadTabData(category)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the tab highlight in step when the user swipes pages.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(position)
                Log.v("", "onPageSelected:${position}")
            }
        })
        // Maps a page index to a new page, reading categorySecondList when called, so it sees the
        // latest list. With an entry, tag 1 gives FallbackFragment and any other tag gives
        // HomeListFragment, both carrying the entry and topTab 0. With no entry, index 0 gives a
        // bare HomeListFragment and other indices give a bare FallbackFragment. Example: for
        // entries with tags [0, 1], index 1 gives FallbackFragment with arguments and index 2
        // gives one without.
        val bindFragment: (position: Int) -> Fragment? = {
            val baseEntity = categorySecondList?.getOrNull(it)
            var homeListFragment: Fragment? = null
            baseEntity?.let { category ->
                val bundle = Bundle()
                bundle.putSerializable("category", category)
                bundle.putSerializable("topTab", 0)
                val tag = baseEntity.tag
                homeListFragment = when (tag) {
                    1 -> {
                        FallbackFragment()
                    }
                    else -> {
                        HomeListFragment()
                    }
                }
                homeListFragment?.arguments = bundle
            } ?: run {
                homeListFragment = if (it == 0) {
                    HomeListFragment()
                } else {
                    FallbackFragment()
                }
            }
            homeListFragment
        }
        mAdapter = QuickPageFragmentAdapter(childFragmentManager, bindFragment)
        recommendOrderAdapter = HomeRecommendOrderAdapter()
        requireView().findViewById<GridView>(R.id.orderGridView)?.adapter = recommendOrderAdapter
        requireView().findViewById<ViewPager>(R.id.viewpager)?.adapter = mAdapter
        getViewModel().loadTabData(category)
        // A null or empty list shows the empty view and leaves the old list in place. Otherwise
        // the list is stored first, because bindTabItem takes its titles from categorySecondList.
        // The call then resolves to the member method, since the local lambda takes an Int.
        getViewModel().loadLiveData.observe(this, Observer { homeModule ->
            if (homeModule?.size ?: 0 == 0) {
                showEmptyView("")
            } else {
                categorySecondList = homeModule
                bindFragment(homeModule!!)
            }
        })
        requireView().findViewById<ImageView>(R.id.orderImg).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Toggles the overlay. Opening it refills the grid from the current list, so it
                // matches the tabs.
                if(requireView().findViewById<ConstraintLayout>(R.id.orderLayout).visibility==View.VISIBLE){
                    requireView().findViewById<ConstraintLayout>(R.id.orderLayout).visibility=View.GONE
                }else{
                    EventTracker.onOrderShow("")
                    requireView().findViewById<ConstraintLayout>(R.id.orderLayout).visibility=View.VISIBLE
                    recommendOrderAdapter!!.setData(categorySecondList)
                    requireView().findViewById<GridView>(R.id.orderGridView).setOnItemClickListener(object : AdapterView.OnItemClickListener{
                        override fun onItemClick(
                            parent: AdapterView<*>?, view: View?, position: Int, id: Long
                        ) {
                            // Grid positions equal tab positions, so the same index moves the
                            // pager to that category.
                            requireView().findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(position)
                            requireView().findViewById<ConstraintLayout>(R.id.orderLayout).visibility=View.GONE
                            categorySecondList?.get(position)?.name?.let {
                                EventTracker.onOrderItemClick(position,
                                    it
                                )
                            }
                        }

                    })
                }
            }

        })
        // Tapping the overlay background closes it.
        requireView().findViewById<ConstraintLayout>(R.id.orderLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                requireView().findViewById<ConstraintLayout>(R.id.orderLayout).visibility=View.GONE
            }

        })
    }

    /**
     * Every new list selects the first tab.
     */
    fun bindFragment(
        categorys: List<HomeCategoryTitleInfo>
    ) {
        val newPosition = 0
        bindTabItem(newPosition, categorys)
    }

    /**
     * Titles come from categorySecondList, not from categorys, so the caller must store the list
     * before calling. Null names become empty titles.
     */
    fun bindTabItem(
        selPos: Int,
        categorys: List<HomeCategoryTitleInfo>
    ) {
        val time = System.currentTimeMillis()
        categoryList = categorys
        val tabTitle = ArrayList<String>()
        categorySecondList?.forEach {
            tabTitle.add(it.name ?: "")
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setTitles(tabTitle)
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc {
            requireView().findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(it.position)

        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(selPos)
        // Page count equals title count, so every tab has exactly one page. It is set before
        // notifyDataSetChanged so the pager sees the new count.
        mAdapter?.setPageCount(tabTitle.size)
        mAdapter?.notifyDataSetChanged()
        requireView().findViewById<ViewPager>(R.id.viewpager)?.let {
            // Keeps up to three pages on each side of the current one alive.
            it.offscreenPageLimit = 3
            it.setCurrentItem(selPos)
        }
    }

    /**
     * Passes the refresh state on only when the current page is an EmptyStateFragment.
     */
    override fun doRefrensh(state: Int) {
        super.doRefrensh(state)
        if ( host != null && mAdapter != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment != null && fragment is EmptyStateFragment) {
                fragment.doRefrensh(state)
            }
        }
    }

    override fun isMutiplyFragment(): Boolean {
        return false
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }



}
