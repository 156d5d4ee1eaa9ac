/*
 * Shows a two-tab screen, one tab for classification and one for data, inside a ViewPager whose
 * pages are built on demand. onViewCreated first builds the fixed tab list and adapter in
 * initTabData, then observes the view model, wires search and calendar actions, syncs tabs and
 * pager in bindItem, and finally starts loadDataV2(true). When data arrives, its first two entries
 * go to the two InfoIndexFragment pages. The visibility callbacks report page start and end to
 * ThemeTracker by the current pager index.
 */
package com.renvonex.zao.ui.info.index

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.zao.R
import com.renvonex.zao.bean.InfosCategoryTitleInfo
import com.renvonex.zao.bean.InfosIndexBaseBean
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.ui.home.fallback.FallbackFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.vova.android.view.mutiplypage.QuickPageNoSaveFragmentAdapter
import kotlinx.android.synthetic.main.bb_infos_base_layout.*
import java.text.DecimalFormat
import java.util.Calendar

class InfoMainFragment : BViewModelFragment<InfoIndexViewModel>() {
    override val layoutId: Int = R.layout.bb_infos_base_layout
    var mAdapter: QuickPageNoSaveFragmentAdapter? = null

    /**
     * Holds the latest instance made by the page factory for tag 0; it stays null until the
     * adapter creates that page, and bindData is skipped while it is null.
     */
    private var classificationFragment: InfoIndexFragment? = null//分类
    private var dataFragment: InfoIndexFragment? = null//资料

    //分类 (拉取完成后再设置内容)
    var categoryBaseBean: List<InfosIndexBaseBean>? = null//动态分类

    var categoryTopList: List<InfosCategoryTitleInfo>? = null    //头部tab

    var searchFunc: (() -> Unit)? = null //搜索操作


    override fun onFragmentHide() {
        // 推出时上传的 ☠️hard code
        viewpager?.apply {
            // Index 0 reports the classification tab; every other index is reported as the data
            // tab.
            if (currentItem == 0) {
                ThemeTracker.trackPageEnd("分类")
            } else {
                ThemeTracker.trackPageEnd("资料")
            }
        }
        super.onFragmentHide()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // 进入时上传的 ☠️hard code
        viewpager?.apply {
            if (currentItem == 0) {
                ThemeTracker.trackPageStart("分类")
            } else {
                ThemeTracker.trackPageStart("资料")
            }
        }
    }

    // 设置tab头部
    fun bindItem() {
        val titleList = ArrayList<String>()
        val ts: String = ""
        categoryTopList?.forEach {
            // A null name becomes an empty title, so the title count always matches
            // categoryTopList.
            val s = it.name ?: ts
            titleList.add(s)
        }

        mTabLayout.setTabs(titleList)
        mTabLayout.setOnTabClickFunc {
            viewpager?.currentItem = it.position
        }
        mTabLayout.selectTab(0)

        // The page count comes from the titles, which is 2 after initTabData, so this must run
        // after initTabData has assigned mAdapter.
        mAdapter.let {
            it?.setPageCount(titleList.size)
            it?.notifyDataSetChanged()
        }

        viewpager?.apply {
            // A limit of 3 is more than the 2 pages, so once created both pages stay attached and
            // keep their bound data.
            offscreenPageLimit = 3
            currentItem = 0 // 固定位置
        }

        // Swipes update the tab highlight here, while tab clicks set currentItem, so the two stay
        // in step both ways.
        viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mTabLayout.selectTab(position)
            }
        })
    }

    fun initTabData() {
        val classificationInfo = InfosCategoryTitleInfo()
        classificationInfo.name = "分类"
        classificationInfo.tag = 0
        classificationInfo.showType = 1
        val dataInfo = InfosCategoryTitleInfo()
        dataInfo.name = "资料"
        dataInfo.tag = 1
        dataInfo.showType = 1
        // Each entry's tag, not its position, picks the branch in the page factory below.
        categoryTopList = ArrayList()
        (categoryTopList as ArrayList<InfosCategoryTitleInfo>).add(classificationInfo)
        (categoryTopList as ArrayList<InfosCategoryTitleInfo>).add(dataInfo)

        // 每次创建页面时重新生成对应tab的Fragment
        var sets = { position: Int ->
            val t = categoryTopList?.getOrNull(position)
            if (t != null) {
                val bundle = Bundle()
                // Tag 0 and tag 1 each make a fresh InfoIndexFragment and store it in its field.
                // Any other tag gets a HomeListFragment. A position outside the list gives
                // HomeListFragment at 0 and FallbackFragment elsewhere.
                val fragment: Fragment? = when (t.tag) {
                    0 -> {
                        classificationFragment = InfoIndexFragment()
                        classificationFragment
                    }
                    1 -> {
                        dataFragment = InfoIndexFragment()
                        dataFragment
                    }
                    else -> HomeListFragment()
                }
                fragment?.arguments = bundle
                fragment
            } else {
                if (position == 0) HomeListFragment() else FallbackFragment()
            }
        }
        // The adapter calls sets with a page position each time it needs a page.
        mAdapter = QuickPageNoSaveFragmentAdapter(childFragmentManager, sets)
        viewpager?.adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabData()
        getViewModel().searchLiveV2Data.observe(viewLifecycleOwner, Observer {
            categoryBaseBean = it
            // Both tabs are bound only when there are at least two entries and each has a
            // non-empty list. For example, lists of sizes 3 and 0 bind neither tab.
            if (categoryBaseBean != null && categoryBaseBean!!.size >= 2 &&
                    categoryBaseBean!![0].list?.size ?: 0 > 0 &&
                    categoryBaseBean!![1].list?.size ?: 0 > 0 ) {
                // 数据返回后分别设置给两个tab的Fragment
                classificationFragment?.bindData(categoryBaseBean!![0] , 0)
                dataFragment?.bindData(categoryBaseBean!![1] , 1)
            }
        })
        // Any error emission shows the error view, whatever the value.
        getViewModel().cataErrorLiveData.observe(viewLifecycleOwner, Observer {
            showErrorView()
        })

        searchClickImg.setOnClickListener {
            // A supplied searchFunc replaces the default search route and its tracking.
            if(searchFunc != null)
                searchFunc?.invoke()
            else {
                ARouter.getInstance().build("/hupu_blued/search_path").withInt("searchType", 3).navigation(context)
                BannerTracker.trackSearch(getPageName())
            }
        }

        // The day of the month is padded to two digits, so 5 shows as "05".
        mTvCalendar.text = DecimalFormat("00").format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).let {
            it.toString()
        }
        mTvCalendar.setOnClickListener {
            // 跳转日历
            context?.let { it1 ->
                ActivityNavigator.open(it1, RouteConstants.calendarUrl)
            }
        }

        bindItem()
        // Runs last, so the observers above are already registered when loading starts.
        getViewModel().loadDataV2(true)
    }

    override fun onErrorClick() {}

    override fun getPageName(): String = "分类"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
