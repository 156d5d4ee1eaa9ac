/*
 * Shows a swipeable set of order list pages under a tab strip and opens on the tab given by the
 * "orderStatus" argument. bindFragment attaches a page adapter whose factory builds an
 * OrderListPageFragment carrying its Int as "status", sets the tab titles and links tab clicks to
 * the pager. A page listener links swipes back to the tabs, so either control moves the other.
 * Every view lookup goes through requireView, so bindFragment only works once the view exists,
 * which is why it runs inside onViewCreated.
 */
package com.renvonex.zao.ui.order.list

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.R
import com.renvonex.zao.bean.CalendarBean
import com.renvonex.zao.databinding.BbCalendarItemBinding
import com.renvonex.zao.ui.order.page.OrderListPageFragment
import com.renvonex.zao.view.TabLayout
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

class OrderBaseListFragment : BViewModelFragment<OrderBaseListViewModel>() {
    var mAdapter: QuickPageFragmentAdapter? = null
    var calendarAdapter: QuickBindingAdapter<BbCalendarItemBinding, CalendarBean>? = null
    var calendars: ArrayList<CalendarBean>? = null
    override val layoutId = R.layout.bb_order_base_layout

    var serviceChooseStatus = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 0, the first tab, when there are no arguments.
        serviceChooseStatus = arguments?.getInt("orderStatus") ?: 0
        requireView().findViewById<ViewPager>(R.id.viewpager)?.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Keeps the highlighted tab matching the page after a swipe.
                    requireView().findViewById<TabLayout>(R.id.mTabLayout).run {
                        selectTab(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
        }
        // Five titles, so orderStatus is expected to be in the range 0 to 4, and its index matches
        // the title order here.
        bindFragment(mutableListOf("全部", "待付款", "待发货", "待收货", "已完成"))
        // This runs after bindFragment because ViewPager ignores setCurrentItem until an adapter
        // with pages is attached.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).selectTab(serviceChooseStatus)
        requireView().findViewById<ViewPager>(R.id.viewpager)?.run {
            setCurrentItem(serviceChooseStatus)
        }
    }

    override fun onErrorClick() {
    }


    /**
     * 分类
     */
    fun bindFragment(categoryList: MutableList<String>) {
        // The lambda's Int is passed unchanged to the page as "status".
        mAdapter = QuickPageFragmentAdapter(childFragmentManager) {
            OrderListPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", it)
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.viewpager)?.run {
            adapter = mAdapter
        }
        mAdapter?.run {
            // One page per title keeps tab index and page index aligned.
            setPageCount(categoryList.size)
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setTabTitles(ArrayList<String>().apply {
            categoryList.forEach {
                add(it)
            }
        })
        // A tab click moves the pager, which in turn fires onPageSelected above.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc{
            requireView().findViewById<ViewPager>(R.id.viewpager)?.run {
                currentItem = it.position
            }
        }
        mAdapter?.notifyDataSetChanged()
    }
}
