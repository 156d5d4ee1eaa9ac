/*
 * Shows two pages in a ViewPager under a TabLayout and keeps the tab highlight and the visible
 * page in step. onCreate sets the layout, hooks page swipes to the tabs, then builds the adapter
 * with a factory that creates the fragment for each position. bindTabItem then attaches that
 * adapter, sets the tab titles and click handler, and takes the page count from the title list.
 * bindTabItem must run after mAdapter is assigned, because it reads mAdapter to attach it and set
 * the count.
 */
package com.renvonex.zao.ui.publish.good.mypublish

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.box.MyConsignGoodFragment
import com.renvonex.zao.ui.publish.good.personal.PersonalPublishGoodFragment
import com.renvonex.zao.view.TabLayout
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter

@Route(path = "/hupu_blued/my_public_good_path")
class MyPublishGoodActivity :
    BaseActivity() {

    var publishId: String? = null
    var mAdapter: QuickPageFragmentAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bb_mypublish_base_layout)
        // Swipes update the tab here, and tab clicks update the page in bindTabItem, so each
        // direction of the sync is wired separately.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {

                findViewById<TabLayout>(R.id.mTabLayout).selectTab(i)
            }

        })


        val mFragmentManager = this.supportFragmentManager


        // First page lists consignment orders, second page lists personal publications
        mAdapter = QuickPageFragmentAdapter(mFragmentManager, { position ->
            if (position == 0) {
                // Any position other than 0 falls to the else branch, so with two pages index 1
                // gets the personal fragment.
                MyConsignGoodFragment()
            } else {
                PersonalPublishGoodFragment()
            }.apply { arguments = Bundle().apply {  } }
        })
        bindTabItem()
    }

    fun bindTabItem(){
            findViewById<ViewPager>(R.id.viewPager)?.apply {
                // A limit of 1 keeps one neighbour page alive, so with two pages both fragments
                // stay built once visited.
                offscreenPageLimit = 1
                adapter = mAdapter
                currentItem = 0
            }
            val titles = mutableListOf("次元仓挂单","个人发布")

            findViewById<TabLayout>(R.id.mTabLayout).setTitles(titles = titles)
            findViewById<TabLayout>(R.id.mTabLayout).setOnTabClickFunc {
                findViewById<ViewPager>(R.id.viewPager).currentItem = it.position
            }
            // The page count is titles.size (2); adding a title without a new factory branch would
            // give a third page, also built by the else branch.
            mAdapter?.setPageCount(titles.size)
            (mAdapter)?.notifyDataSetChanged()
    }
}
