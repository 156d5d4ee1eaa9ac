/*
 * Shows a two-page ViewPager of CollectListFragment pages under a tab bar, kept in sync both ways:
 * swiping a page selects its tab, and clicking a tab sets the page. onViewCreated creates mAdapter
 * before calling bindTabItem, which needs it to attach the adapter and set its page count.
 */
package com.renvonex.zao.ui.manager.collect

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.zao.R
import com.renvonex.zao.ui.manager.list.CollectListFragment
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import kotlinx.android.synthetic.main.bb_collect_base_layout.*

class CollectBaseFragment: BBaseFragment() {

    var mAdapter: QuickPageFragmentAdapter? = null

    override val layoutId = R.layout.bb_collect_base_layout

    override fun onErrorClick() { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mTabLayout.selectTab(position)
            }
        })
        // The factory gets the page index; page 0 gets btype 0 and every other index gets btype 1,
        // while actionType is 1 for both.
        mAdapter = QuickPageFragmentAdapter(childFragmentManager) {
            val fragment = CollectListFragment()
            val args = Bundle()
            if (it == 0) {
                args.putInt("btype", 0)
                args.putInt("actionType", 1)
            } else {
                args.putInt("btype", 1)
                args.putInt("actionType", 1)
            }
            fragment.arguments = args

            fragment
        }
        headerLayout.setTitle("我的收藏")

        bindTabItem()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    fun bindTabItem() {
        viewPager?.apply {
            offscreenPageLimit = 1
            adapter = mAdapter
            currentItem = 0
        }

        val list = ArrayList<String>()
        list.add("商品")
        list.add("帖子")

        mTabLayout.setTitles(list)
        // The second value of the clicked tab's pair is used directly as the page index.
        mTabLayout.setOnTabClickFunc {
            viewPager.currentItem = it.second
        }

        // The page count comes from the title list, so adding a title adds a page, and that new
        // page gets btype 1.
        mAdapter?.setCount(list.size)
        mAdapter?.notifyDataSetChanged()

        // A "selPos" extra on the host activity's intent overrides the starting page 0; if the
        // extra is missing, page 0 stays selected.
        activity?.intent?.apply {
            var pos = getIntExtra("selPos", 0)
            viewPager.currentItem = pos
        }
    }
}
