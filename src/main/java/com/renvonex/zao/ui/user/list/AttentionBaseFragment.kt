/*
 * Hosts a two-tab pager whose page 0 is a UserListFragment and whose other page is a
 * TopicListFragment, each given type and actionType arguments. Tab clicks move the pager and page
 * swipes move the tab, so the two stay in step. In onViewCreated the adapter must be built before
 * bindTabItem, which assigns mAdapter to the pager. The header title is chosen from the launching
 * intent's ftype and targetUserId extras.
 */
package com.renvonex.zao.ui.user.list

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.ui.topic.list.TopicListFragment
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import kotlinx.android.synthetic.main.bb_collect_base_layout.*

class AttentionBaseFragment : BBaseFragment() {
    // Null until onViewCreated builds it, so calling bindTabItem earlier attaches no adapter.
    var mAdapter: QuickPageFragmentAdapter? = null

    override val layoutId: Int = R.layout.bb_collect_base_layout

    override fun onErrorClick() {

    }

    fun bindTabItem() {
        viewPager?.let {
            // With only two pages, a limit of 1 keeps both pages alive while either is shown.
            it.offscreenPageLimit = 1
            it.adapter = mAdapter
            it.currentItem = 0
        }

        val tabList = ArrayList<String>()
        tabList.add("用户")
        tabList.add("话题")
        mTabLayout.setTabs(tabList)
        mTabLayout.setOnTabClickFunc {
            viewPager.currentItem = it.position
        }
        // The page count follows the tab list size, so tabs and pages always match at two.
        mAdapter?.setPageCount(tabList.size)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the tab highlight in step when the user swipes instead of tapping.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mTabLayout.selectTab(position)
            }
        })

        // Called per position: pos 0 gives a user list with type 0, and any other pos gives a
        // topic list with type 1; both get actionType 1.
        mAdapter = QuickPageFragmentAdapter(childFragmentManager, { pos ->
            val fragment = when (pos) {
                0 -> UserListFragment()
                else -> TopicListFragment()
            }
            val bundle = Bundle()

            when (pos) {
                0 -> {
                    bundle.putInt("type", 0)
                    bundle.putInt("actionType", 1)
                }
                else -> {
                    bundle.putInt("type", 1)
                    bundle.putInt("actionType", 1)
                }
            }
            fragment.arguments = bundle
            fragment
        })
        headerLayout.setTitle("")
        bindTabItem()

        val ftype = mActivity.intent.getIntExtra("ftype", 0)
        val targetUserId = mActivity.intent.getIntExtra("targetUserId", 0)
        // A missing targetUserId extra reads as 0, so a logged-in user with no target sees their
        // own lists; ftype 0 picks the follows title, and any other value picks the fans title.
        if (UserManager.isLogin() && targetUserId == 0) {
            headerLayout.setTitle(if (ftype == 0) "我的关注" else "我的粉丝")
        } else {
            headerLayout.setTitle(if (ftype == 0) "TA的关注" else "TA的粉丝")
        }

    }
}
