/*
 * Builds a horizontal strip of date items over a ViewPager that holds one CalendarPageFragment per
 * date, and keeps the two in step by index. onViewCreated builds the date list and stores it in
 * calendars. It then wires the strip adapter and the pager adapter, and opens the middle page. A
 * strip tap and a pager page change both go through calendarScrollToDate, which marks the item
 * whose key matches as selected and scrolls it toward the centre. Strip position i and page i must
 * refer to the same list entry.
 */
package com.renvonex.zao.ui.apub

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DateUtils
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.zao.R
import com.renvonex.zao.bean.CalendarBean
import com.renvonex.zao.databinding.BbCalendarItemBinding
import com.renvonex.zao.ui.union.calendar.CalendarPageFragment
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import androidx.recyclerview.widget.LinearSnapHelper

class UnionBaseFragment : BViewModelFragment<UnionBaseViewModel>() {

    var mAdapter: QuickPageFragmentAdapter? = null

    var calendarAdapter: QuickBindingAdapter<BbCalendarItemBinding, CalendarBean>? = null

    /**
     * Page index to date lookup for onPageSelected; it must be assigned before the pager can fire
     * page changes.
     */
    var calendars: ArrayList<CalendarBean>? = null

    override val layoutId: Int
        get() = R.layout.bb_union_base_layout

    /**
     * Walks offsets -12..12, giving 25 items when nothing throws; each key comes from
     * DateUtils.getDateByOffset.
     */
    fun createCalendarList(): ArrayList<CalendarBean> {
        val list = arrayListOf<CalendarBean>()
        for (i in -12..12) {
            try {
                val key = DateUtils.getDateByOffset(i)
                // The second dash-separated part, without a leading zero, is the item title
                var itemTitle = key.split("-")[1]
                // For example, a second part of "07" becomes the title "7", while "12" is kept as
                // is.
                if (itemTitle.startsWith("0")) {
                    itemTitle = itemTitle.substring(1)
                }
                list.add(CalendarBean(itemTitle, key))
            } catch (e: Exception) {
                e.printStackTrace()
                // Stops at the first failing offset instead of skipping it, so the list can be
                // shorter than 25 but has no gaps.
                break
            }
        }
        return list
    }

    fun initCalendarView(calendars: ArrayList<CalendarBean>) {
        calendarAdapter =
            QuickBindingAdapter<BbCalendarItemBinding, CalendarBean>(
                mContext,
                R.layout.bb_calendar_item
            ) { holder, binding, item, position ->
                binding.calendarNameTv.text = item.name
                // Every bind sets both size and colour, so a recycled view never keeps the
                // previous item's selected style.
                if (item.isSelect) {
                    binding.calendarNameTv.textSize = 25f
                    binding.calendarMouthTv.textSize = 22f
                    binding.calendarNameTv.setTextColor(
                        ColorUtils.getColor(
                            mContext,
                            R.color.color_0d59eb
                        )
                    )
                    binding.calendarMouthTv.setTextColor(
                        ColorUtils.getColor(
                            mContext,
                            R.color.color_0d59eb
                        )
                    )
                } else {
                    binding.calendarNameTv.textSize = 17f
                    binding.calendarMouthTv.textSize = 14f
                    binding.calendarNameTv.setTextColor(
                        ColorUtils.getColor(
                            mContext,
                            R.color.color_191C22
                        )
                    )
                    binding.calendarMouthTv.setTextColor(
                        ColorUtils.getColor(
                            mContext,
                            R.color.color_191C22
                        )
                    )
                }

                // A tap selects the item in the strip and then moves the pager to the same index.
                binding.root.setOnClickListener {
                    calendarScrollToDate(item.key)
                    // When this changes the page, onPageSelected runs and calls
                    // calendarScrollToDate again for the same key.
                    requireView().findViewById<ViewPager>(R.id.viewpager)?.currentItem = position
                }
            }.apply {

                requireView().findViewById<RecyclerView>(R.id.calendarRv).adapter = this
            }
        requireView().findViewById<RecyclerView>(R.id.calendarRv).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.calendarRv).adapter =
            calendarAdapter
        // A fling then settles on the item nearest the centre of the strip.
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.calendarRv))
        requireView().findViewById<RecyclerView>(R.id.calendarRv).onFlingListener = snapHelper
        calendarAdapter?.updateList(calendars)
        calendarAdapter?.notifyDataSetChanged()
    }

    override fun onErrorClick() {

    }

    /**
     * Clears isSelect on every item and sets it where key equals date, then redraws and scrolls. A
     * null date leaves the selection unchanged. Exceptions are printed and dropped; requireView,
     * for example, throws once the view is gone.
     */
    fun calendarScrollToDate(date: String?) {
        if (date == null) return
        try {
            val rv = requireView().findViewById<RecyclerView>(R.id.calendarRv)
            val layoutManager = (rv?.layoutManager as LinearLayoutManager)
            val list = calendarAdapter?.getList()
            if (list != null) {
                var selectedPosition = -1
                for (i in 0 until list.size) {
                    list[i].run {
                        isSelect = false
                        if (key == date) {
                            selectedPosition = i
                            isSelect = true
                        }
                    }
                }
                // A full refresh is needed so the previously selected item is restyled as well as
                // the new one.
                calendarAdapter?.notifyDataSetChanged()
                // Keep the selected item near the horizontal center of the screen
                layoutManager.scrollToPositionWithOffset(
                    selectedPosition,
                    DensityUtils2.getScreenWidth(mContext)
                        .div(2) - DensityUtils2.dp2px(mContext, 37)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is added before the adapters are set, so the page change at the end of
        // onViewCreated also reaches the strip.
        requireView().findViewById<ViewPager>(R.id.viewpager)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                calendarScrollToDate(calendars?.get(position)?.key)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        val calendarList = createCalendarList()
        calendars = calendarList
        initCalendarView(calendarList)
        bindFragment(calendarList)
        // With 25 pages this is 25 / 2 = 12, the entry for offset 0; when mAdapter is null it
        // falls back to page 0.
        requireView().findViewById<ViewPager>(R.id.viewpager)?.currentItem =
            (mAdapter?.getPageCount() ?: 0) / 2
    }

    /**
     * Pages are created on demand, each as a CalendarPageFragment whose "date" argument is the key
     * at its position. The page count is the list size, so positions stay in range.
     */
    fun bindFragment(calendars: ArrayList<CalendarBean>) {
        mAdapter =
            QuickPageFragmentAdapter(
                childFragmentManager
            ) { position ->
                CalendarPageFragment().apply {
                    arguments = Bundle().apply {
                        // Uses the list passed to this method, not the calendars field.
                        putString("date", calendars[position].key)
                    }
                }
            }
        requireView().findViewById<ViewPager>(R.id.viewpager)?.adapter = mAdapter
        mAdapter?.setPageCount(calendars.size)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
