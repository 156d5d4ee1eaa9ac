/*
 * Shows two status pages of sent box orders in a ViewPager under a custom TabLayout, and keeps tab
 * and page selection in step both ways. onViewCreated first registers the page listener so that
 * swipes move the tab. It then builds the adapter and titles through bindFragment, and only after
 * that applies serviceChooseStatus to both widgets, because the pager needs an adapter and page
 * count before setCurrentItem can land on a page.
 */
package com.renvonex.zao.ui.goods.box

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renvonex.zao.ui.goods.box.BoxSendHistoryListFragment
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.zao.R
import com.renvonex.zao.view.TabLayout
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

/**
 * 发货订单
 * */
class BoxSendHistoryMainFragment : BViewModelFragment<BoxSendHistoryMainViewModel>() {

    override val layoutId = R.layout.bb_box_send_history_main_layout

    var mAdapter: QuickPageFragmentAdapter? = null
    /**
     * Index of the tab and page opened when the view is created; it must be set before
     * onViewCreated runs, and 0 opens the first page.
     */
    var serviceChooseStatus = 0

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

            override fun onPageSelected(position: Int) {
                // Keeps the tab in step when the user swipes, since tab clicks only move the
                // pager.
                requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(position)
            }
        })
        // Two titles give a page count of two, so serviceChooseStatus is meaningful only as 0 or
        // 1.
        bindFragment(listOf("待收货", "已完成"))
        requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(serviceChooseStatus)
        requireView().findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(serviceChooseStatus)
    }


    fun bindFragment(categoryList: List<String>) {
        // Each page gets its own list fragment, told which status it shows
        mAdapter = QuickPageFragmentAdapter(childFragmentManager) {
            BoxSendHistoryListFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", it)
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewpager)?.adapter = mAdapter
        // The page count comes from the title list, so pages and tab titles always match in
        // number.
        mAdapter?.setPageCount(categoryList.size)
        requireView().findViewById<TabLayout>(R.id.mTabLayout)
            .setTitles(categoryList.mapTo(ArrayList<String>()) { it })

        requireView().findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc {
            // Uses view? rather than requireView(), so a click arriving after the view is
            // destroyed does nothing instead of throwing.
            view?.findViewById<ViewPager>(R.id.viewpager)?.setCurrentItem(it.position)
        }
        // Called after the page count is set so the pager rebuilds its pages for the new count.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onErrorClick() {
    }


}
