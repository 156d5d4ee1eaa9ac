/*
 * Hosts the home screen's top tabs: a ViewPager whose pages come from a factory keyed on the tag
 * of a fixed three-entry category list, kept in step with a custom tab layout in both directions.
 * It also wires a publish popup anchored at the publish icon, a search entry, and a login prompt
 * bar shown only to logged-out users and refreshed by EventBus login events. Refresh and
 * visibility callbacks are forwarded to the pager's current child, and on becoming visible it may
 * run an update check once. EventBus registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.renvonex.zao.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middle.ware.movie.fragment.EmptyStateFragment
import com.renvonex.middle.ware.movie.fragment.FragmentVisibilityAware
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.main.UpdateManager
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.home.fallback.FallbackFragment
import com.renvonex.zao.ui.home.attention.AttentionFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.home.toprecommend.HomeTopRecommendFragment
import com.renvonex.zao.ui.home.video.HomeTopVideoFragment
import com.renvonex.zao.utils.PublishHelper
import com.renvonex.zao.utils.PublishPopHelper
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import kotlinx.android.synthetic.main.bb_home_base_layout.*
import kotlinx.android.synthetic.main.bb_publish_pop_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeBaseFragment : BViewModelFragment<HomeBaseViewModel>() {

    override val layoutId: Int = R.layout.bb_home_base_layout

    var publishPopUp: PopupWindow? = null
    var searchFunc: (() -> Unit)? = null
    var mAdapter: QuickPageFragmentAdapter? = null
    /**
     * Once true, onFragmentVisible skips the update check; it is set when another home dialog was
     * already shown or after the check runs, and no shown code resets it.
     */
    var isOpenAdDlg = false
    /**
     * Only stores the list passed to bindTabItem; the tab titles and the page factory both read
     * categoryTopList instead.
     */
    var categoryList:List<HomeCategoryTitleInfo>? = null
    var categoryTopList:List<HomeCategoryTitleInfo>? = null
    var publishPopView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must stay paired with the unregister in onDestroyView, since EventBus rejects
        // registering the same subscriber twice if the view is recreated.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        PublishHelper.clearPubs(mContext, guildHomePubView, PublishHelper.hasBindPub)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:UserLoginEvent){
        bottomLayout.visibility = if (UserManager.isLoggedIn()) View.GONE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity.window?.decorView?.setBackgroundResource(R.color.white)
        bottomLayout.visibility = if (UserManager.isLoggedIn()) View.GONE else View.VISIBLE
        publishPopView =
            LayoutInflater.from(mContext).inflate(R.layout.bb_publish_pop_layout, null, false)
        // The popup and its content view are built once per view; both buttons below check
        // isFinishing before dismissing and navigating.
        publishPopUp = PublishPopHelper.initPop(publishPopView, publishImg, mActivity)

        publishPopView?.bbs_publish_layout?.setOnClickListener {
            if (!mActivity.isFinishing){
                publishPopUp?.dismiss()
                ActivityNavigator.openPopPublish(requireContext())
                BannerTracker.openEdictor()
            }
        }
        publishPopView?.article_publish_layout?.setOnClickListener {
            if (!mActivity.isFinishing){
                publishPopUp?.dismiss()
                ActivityNavigator.openPublish(requireContext())
            }
        }
        viewpager?.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step with swipes; the opposite direction, tab click
                // to page, is set in bindTabItem.
                mTabLayout.selectTab(position)
            }
        })
        closeLayout.setOnClickListener{
            bottomLayout.visibility = View.GONE
        }
        blueLoginBtn.setOnClickListener {
            ActivityNavigator.openLoginByPhone(mActivity)
        }
        publishImg.setOnClickListener {
            // Only logged-in users get the popup, and the isShowing check stops it from being
            // shown twice on repeated taps.
            if (UserManager.isLogined(mContext)) {
                publishPopUp?.let {
                    if (!it.isShowing)
                        PublishPopHelper.showPop(publishImg, mActivity, publishPopUp)
                }
            }
        }
        searchClickImg.setOnClickListener{
            ARouter.getInstance().build("/hupu_blued/search_path").withInt("searchType",1).navigation(context)
            BannerTracker.searchClick(getPageName())

        }
        // Reads categoryTopList when called, not when defined, so it sees the list assigned below.
        // With that list, position 0 has tag 3 and gives AttentionFragment with the category
        // argument, 1 has tag 0 and gives HomeTopRecommendFragment with an empty bundle, and 2 has
        // tag 2 and gives HomeTopVideoFragment.
        val childFragmentFactory = fun(position: Int): androidx.fragment.app.Fragment? {
            val fragment: Fragment?
            val categoryInfo  = categoryTopList?.getOrNull(position)

            fragment = if (categoryInfo!= null){
                val bundle = Bundle()
                when(categoryInfo.tag){
                    0 ->{
                        HomeTopRecommendFragment()
                    }
                    2 -> {
                        bundle.putSerializable("category",categoryInfo)
                        HomeTopVideoFragment()
                    }
                    3 ->{
                        bundle.putSerializable("category",categoryInfo)
                        AttentionFragment()
                    }
                    else -> {
                        // Any tag other than 0, 2 or 3 falls back to HomeListFragment with no
                        // category argument.
                        HomeListFragment()
                    }
                }.apply { arguments = bundle }
            }else{
                // Reached only when the list is null or the position is past its end; position 0
                // still gets a list page and every other position gets FallbackFragment.
                when(position){
                    0 ->{
                        HomeListFragment()
                    }
                    else -> FallbackFragment()
                }
            }
            return fragment
        }

        mAdapter = QuickPageFragmentAdapter(childFragmentManager,childFragmentFactory)
        viewpager?.adapter = mAdapter

        val attTitle = HomeCategoryTitleInfo().apply {
            name = "关注"
            tag = 3
        }
        val recommendTitle = HomeCategoryTitleInfo().apply {
            name = "推荐"
            tag = 0
        }
        val videoTitle = HomeCategoryTitleInfo().apply {
            name = "视频"
            tag = 2
        }
        // Insertion order sets the page and tab order (follow, recommend, video), and each tag
        // picks the fragment type in the factory above.
        categoryTopList = mutableListOf<HomeCategoryTitleInfo>().apply {
            add(attTitle)
            add(recommendTitle)
            add(videoTitle)
        }

        // Opens with position 1 selected, which is the recommend tab.
        bindFragment(categoryTopList!!)

    }

    override fun doRefrensh(state: Int) {
        super.doRefrensh(state)
        // host is null while the fragment is detached, so nothing is forwarded then; only a
        // current page that is an EmptyStateFragment receives the refresh state.
        if (host != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment!=null && fragment is EmptyStateFragment){
                fragment?.apply {
                    fragment?.doRefrensh(state)
                }
            }
        }
    }

    override fun onErrorClick() {
    }

    /** 初始化TabLayout**/
    fun bindFragment(categorys: List<HomeCategoryTitleInfo>) {
        bindTabItem(1, categorys)
    }

    fun bindTabItem(selPos: Int, categorys: List<HomeCategoryTitleInfo>) {
        val pastTime = System.currentTimeMillis()
        categoryList = categorys
        val categoryStringList = mutableListOf<String>().apply {
            // Titles come from categoryTopList, the same source the factory uses, so tab i and
            // page i describe the same category; a null name becomes an empty title.
            categoryTopList?.forEach {
                add(it.name ?: "")
            }
        }

        mTabLayout.setTabTitles(categoryStringList)
        // Each tab click moves the pager to the tab's position, which then reselects the tab
        // through onPageSelected.
        mTabLayout.setOnTabClickFunc { titleBean ->
            viewpager?.currentItem = titleBean.pos
        }
        mTabLayout.selectTab(selPos)

        // The page count follows the title count, three here, and notifyDataSetChanged makes the
        // pager ask the adapter for pages again.
        mAdapter?.setPageCount(categoryStringList.size)
        mAdapter?.notifyDataSetChanged()

        // With three pages, a limit of 3 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        viewpager?.offscreenPageLimit = 3
        viewpager?.currentItem = selPos

    }

    override fun isMutiplyFragment(): Boolean {
        return false
    }

    override fun isPointPage(): Boolean {
        return false
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Hide is passed only to a current page that implements FragmentVisibilityAware; other
        // pages are ignored.
        if (host != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment != null) {
                (fragment as? FragmentVisibilityAware)?.onFragmentHide()
            }
        }

    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        if (host != null) {
            val fragment = mAdapter?.getCurrentFragment()
            if (fragment != null) {
                (fragment as? FragmentVisibilityAware)?.onFragmentVisible()
            }
        }
        // This local host is the activity cast to HomeActivity and shadows the fragment's own host
        // property used above.
        val host = mActivity as? HomeActivity
        if (host?.canShowDialog() == true) {
            // On the first activity tab, an ad, activity or notice dialog already shown marks the
            // flag so the update dialog does not stack on top of it.
            if (host?.getCurrentTabIndex() == 0 && (host?.hasShownAdDialog() == true || host?.hasShownActivityDialog() == true || host?.hasShownNoticeDialog() == true)) {
                isOpenAdDlg =
                    true //首页已有弹框展示时不再弹更新弹框
            }
        }
        // Setting the flag after the check limits the update check to at most once for this
        // fragment instance.
        if (host?.canShowDialog() == true && !isOpenAdDlg) {
            UpdateManager.checkUpdate(mActivity, 0)
            isOpenAdDlg = true
        }
    }

    override fun getPageName(): String {
        return "首页"
    }

}
