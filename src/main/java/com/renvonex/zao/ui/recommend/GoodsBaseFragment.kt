/*
 * Builds a shop home page: a collapsible app bar holding a two-column header list of cards, above
 * a tabbed pager with one GoodsIndexFragment page per category. onViewCreated registers for
 * EventBus, wires the listeners and both adapters, observes the view model's LiveData and then
 * asks it to load. Each recommendLiveData emission rebuilds the tabs through bindTabItem, then the
 * header cards through bindHeaderData. While the page is visible a TimeToolManager listener keeps
 * refreshing the visible banner. Stay time per tab is sent to BannerTracker. Refresh and login
 * events refresh at once when the page is shown, and otherwise set a pending flag that
 * onFragmentVisible consumes.
 */
package com.renvonex.zao.ui.recommend

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.tools.TimeToolManager
import com.renvonex.zao.R
import com.renvonex.zao.bean.CategoryBean
import com.renvonex.zao.bean.RecommendResourceBean
import com.renvonex.zao.eventbus.bean.RefreshEvent
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.main.UpdateManager
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.ui.recommend.dispatch.GoodsIndexBannerDispatcherV2
import com.renvonex.zao.ui.recommend.dispatch.GoodsIndexBoxDispatcher
import com.renvonex.zao.ui.recommend.dispatch.GoodsIndexCapsuleDispatcher
import com.renvonex.zao.ui.recommend.dispatch.GoodsIndexCeramicsDispatcher
import com.renvonex.zao.ui.recommend.dispatch.GoodsIndexTopicDispatcher
import com.renvonex.zao.ui.recommend.goods.GoodsIndexFragment
import com.renvonex.zao.view.MovieTabViewPager
import com.renvonex.zao.view.TabLayout
import com.renvonex.zao.view.header.CommonHeaderLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.vova.android.view.mutiplypage.QuickPageFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import statusbar.helper.ImmersiveStatusBarHelper
import java.util.ArrayList

/**
 * 商城首页
 */
class GoodsBaseFragment : BViewModelFragment<GoodsBaseViewModel>(), TimeToolManager.TimeChangeListener {

    override val layoutId: Int = R.layout.bb_recommend2_layout

    /**
     * Retries from the error state by reloading through the view model; the result comes back
     * through the recommendLiveData observer.
     */
    override fun onErrorClick() {
        getViewModel()?.loadData()
    }


    /**
     * Added to the absolute app bar offset in onOffsetChanged to tell when the header list has
     * scrolled up under the header bar.
     */
    var headerHeight = DensityUtils.dp2px(44)
    var imgHeight = DensityUtils.dp2px(650)
    var mAdapter: QuickPageFragmentAdapter? = null
    /**
     * Index of the selected pager page. onPageSelected updates it, and bindTabItem reuses it to
     * restore the selection after a reload.
     */
    var lastSelTab = 0

    /**
     * 绑定tab
     */
    fun bindTabItem(categoryList: ArrayList<CategoryBean>) {
        // The count is set before the adapter is attached, so the pager gets exactly one page per
        // category.
        mAdapter?.count = categoryList.size
        // Must be stored before pages are created, because the adapter's factory lambda reads each
        // page's code and name from this list by index.
        categoryBean = categoryList
        // Clamps a stale selection; for example, tab 3 selected and a reload returning 2
        // categories resets the selection to tab 0.
        if (lastSelTab >= categoryList.size) lastSelTab = 0
        val vp = view?.findViewById<MovieTabViewPager>(R.id.viewPager2)
        vp?.apply {
            offscreenPageLimit = 1
            adapter = mAdapter
            currentItem = lastSelTab
        }
        val tabItems = arrayListOf<String>()
        categoryList.forEach {
            // A null name becomes an empty title, so titles stay index-aligned with categories and
            // pages.
            tabItems.add(it.value ?: "")
        }
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.setTitles(tabItems)
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.setOnTabClickFunc {
            // Only moves the pager; the pager's onPageSelected then syncs the tab highlight and
            // lastSelTab.
            requireView().findViewById<MovieTabViewPager>(R.id.viewPager2).currentItem = it.index
        }
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.setCurrentTab(lastSelTab)
        mAdapter?.notifyDataSetChanged()
    }

    var categoryBean: ArrayList<CategoryBean>? = null

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Stops the banner timer first. Stay time is whole seconds since getStartTime, truncated,
        // so 65400 ms is recorded as 65.
        TimeToolManager.getInstance().removeTimeChangeListener(this)
        // 停留时长打点
        val fragment = mAdapter?.getCurrentFragment()
        if (fragment is GoodsIndexFragment) {
            BannerTracker.trackStay(
                fragment.getItemIndex(),
                ((System.currentTimeMillis() - getStartTime()) / 1000).toInt(),
                fragment.getPageName()
            )
        }
    }

    //打开广告弹窗
    var isOpenAdDlg = false
    /**
     * The update check runs only once the host HomeActivity is ready and isOpenAdDlg is still
     * false. Nothing here sets the flag back, so the check runs at most once per fragment
     * instance.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        BannerTracker.reset()

        val homeActivity: HomeActivity? = getHostActivity() as? HomeActivity
        homeActivity?.apply {
            // When tab index 1 is current while a notice, guide or activity dialog is showing, the
            // flag is set early so the update check below is skipped.
            if (this.isHomeReady() && this.getCurrentTabIndex() == 1 && (this.isNoticeDialogShowing() || this.isGuideDialogShowing() || this.isActivityDialogShowing())) {
                isOpenAdDlg = true
            }
            if (this.isHomeReady() && !isOpenAdDlg) {
                UpdateManager.checkUpdate(this@GoodsBaseFragment.getHostActivity(), 1)
                isOpenAdDlg = true
            }
            // Runs only when the host is a HomeActivity, since it sits inside the nullable apply
            // block.
            this@GoodsBaseFragment.getViewModel()?.onPageVisible()
        }

        // Paired with the removals in onFragmentHide and onDestroyView, so onTimeChange fires only
        // while the page is visible.
        TimeToolManager.getInstance().addTimeChangeListener(this, 4000L, 3500L)

        //检查是否需要强制刷新列表
        if (isNeedRefresh()) {
            setNeedRefresh(false)
            doRefrensh(1)
        }
    }

    override fun getPageName() = "商城"

    override fun isMutiplyFragment() = false

    /**
     * 刷新监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Refreshes immediately when visible; otherwise it defers the refresh to the next
        // onFragmentVisible.
        if (isFragmentShown()) {
            doRefrensh(1)
        } else {
            setNeedRefresh(true)
        }
    }

    /**
     * 登录后监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        if (isFragmentShown()) {
            doRefrensh(1)
        } else {
            setNeedRefresh(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TimeToolManager.getInstance().removeTimeChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)

        ImmersiveStatusBarHelper.setStatusBarLightMode(getHostActivity(), true)
        ImmersiveStatusBarHelper.setTranslucentStatus(getHostActivity())

        // The loading state stays until the observers below receive data.
        showLoading()

        requireView().findViewById<MovieTabViewPager>(R.id.viewPager2).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // 停留时长打点
                if (mAdapter?.getFragment(lastSelTab) != null && mAdapter?.getFragment(lastSelTab) is GoodsIndexFragment) {
                    BannerTracker.trackStay(
                        lastSelTab, ((System.currentTimeMillis() - getStartTime()) / 1000).toInt(),
                        categoryBean?.getOrNull(lastSelTab)?.value ?: ""
                    )
                }
                setStartTime(System.currentTimeMillis())
                this@GoodsBaseFragment.view?.findViewById<TabLayout>(R.id.mTabLayout)?.setCurrentTab(position)
                lastSelTab = position
            }
        })

        // The page factory reads categoryBean when each page is created. A missing entry gives
        // category 0 and an empty tab name.
        mAdapter = QuickPageFragmentAdapter(childFragmentManager, {
            GoodsIndexFragment().apply {
                arguments = Bundle().apply {
                    putInt("category", this@GoodsBaseFragment.categoryBean?.getOrNull(it)?.code ?: 0)
                    putString("tabName", this@GoodsBaseFragment.categoryBean?.getOrNull(it)?.value ?: "")
                }
            }
        })

        requireView().findViewById<CommonHeaderLayout>(R.id.headerLayout).setSearchFunc {
            ARouter.getInstance()
                .build("/hupu_blued/search_path")
                .withInt("searchType", 2)
                .navigation(context)
            BannerTracker.trackSearch(getPageName())
        }

        requireView().findViewById<AppBarLayout>(R.id.mainAppBar)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // Example: an offset of -300 px with a 132 px header gives 432. If headerRv is
                    // 435 px tall, 432 ≥ 430, so the tabs show and pager swiping is unlocked. The
                    // 5 px margin absorbs rounding.
                    val top = Math.abs(verticalOffset) + headerHeight
                    if (top >= requireView().findViewById<RecyclerView>(R.id.headerRv).height - 5) {
                        requireView().findViewById<TabLayout>(R.id.mTabLayout)?.visibility =
                            View.VISIBLE
                        requireView().findViewById<MovieTabViewPager?>(R.id.viewPager2)
                            ?.setScrollLock(false)
                    } else {
                        requireView().findViewById<TabLayout>(R.id.mTabLayout)?.visibility =
                            View.INVISIBLE
                        requireView().findViewById<MovieTabViewPager?>(R.id.viewPager2)
                            ?.setScrollLock(true)
                    }
                }
            })
        // Maps each ItemTypes value to a dispatcher. bindHeaderData must tag its items with these
        // same types for them to render.
        headerAdapter = DispatchAdapter(activity)
        headerAdapter?.apply {
            registerDispatcher(
                GoodsIndexTopicDispatcher(requireContext(), getPageName()),
                ItemTypes.TRANSFORMERS
            )
            registerDispatcher(
                GoodsIndexBannerDispatcherV2(requireContext(), getPageName()) { _, _ ->

                },
                ItemTypes.BANNER
            )
            registerDispatcher(GoodsIndexCapsuleDispatcher(getHostContext()), ItemTypes.CAPSULE)
            registerDispatcher(GoodsIndexBoxDispatcher(getHostContext(), getPageName()), ItemTypes.BOX)
            registerDispatcher(GoodsIndexCeramicsDispatcher(getHostContext(), getPageName()), ItemTypes.CERAMICS)

        }


        // The !! throws if the view model or its LiveData is null.
        this.getViewModel()?.recommendLiveData!!.observe(
            this@GoodsBaseFragment,
            Observer<RecommendResourceBean> { data ->
                bindTabItem(data.categoryList ?: arrayListOf())
                // The tabs are bound before the header, so the pager pages exist before the header
                // list is laid out.
                bindHeaderData(data)
                onDataBound()
            })
        this.getViewModel()?.refreshLiveData!!.observe(this@GoodsBaseFragment, Observer<Any> {
            onDataRefreshed()
        })

        this.getViewModel()?.headerAlphaLiveData!!.observe(
            this@GoodsBaseFragment,
            Observer<Int> { alphaVal ->
                // 头部透明度
                this@GoodsBaseFragment.view?.findViewById<CommonHeaderLayout>(R.id.headerLayout)?.setAlpha(alphaVal)
            })

        // Load-more is off, so the refresh layout only offers pull-to-refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    getViewModel()?.loadData()
                    // The spinner closes after 1500 ms whatever the load's outcome; the data
                    // itself arrives later through recommendLiveData.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh(1500)
                }
            })
        bind()
        getViewModel()?.loadData()
    }

    /**
     * 定时刷新可见的banner
     */
    override fun onTimeChange() {
        val targetRv = view?.findViewById<RecyclerView>(R.id.headerRv)
        val rvLayoutManager = targetRv?.layoutManager
        if (rvLayoutManager is StaggeredGridLayoutManager) {
            // Reads only the first column's visible range, index 0 of the two spans.
            val firstPos = rvLayoutManager.findFirstVisibleItemPositions(null)[0]
            val lastPos = rvLayoutManager.findLastVisibleItemPositions(null)[0]
            for (position in firstPos..lastPos) {
                if (headerAdapter?.getItemViewType(position) == ItemTypes.BANNER) {
                    // Only the first banner found is notified, with payload 1, so its dispatcher
                    // can do a partial update instead of a full rebind.
                    headerAdapter?.notifyItemChanged(position, 1)
                    break
                }
            }
        }
    }

    var headerAdapter: DispatchAdapter? = null
    override fun doRefrensh(state: Int) {
        super.doRefrensh(state)
        // State 0 scrolls everything to the top. Any other state, such as 1 from the event
        // handlers, just ends the pull-to-refresh animation.
        if (state == 0) {
            scrollToTop()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }
    }

    /**
     * 列表及头部回到顶部
     */
    fun scrollToTop() {
        val fragment = mAdapter?.getCurrentFragment()
        if (fragment is GoodsIndexFragment) {
            fragment.scrollToTop()
        }
        val layoutParams = view?.findViewById<AppBarLayout>(R.id.mainAppBar)?.layoutParams
        val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        if (behavior is AppBarLayout.Behavior) {
            // Resets the offset and expands with animation only when the bar is not already fully
            // expanded.
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
                requireView().findViewById<AppBarLayout>(R.id.mainAppBar).setExpanded(true, true)
            }
        }
    }

    /**
     * 绑定头部列表数据
     */
    fun bindHeaderData(data: RecommendResourceBean) {
        // The order of the additions below sets the display order: banner, topic, capsule, box,
        // ceramics. Each section appears only if its data passes its check.
        val items = ArrayList<AdapterItem>()

        data.banner?.let { banner ->
            for ((index, item) in banner.withIndex()) {
                // Banner positions are 1-based, so three banners become 1, 2 and 3.
                item.position = index + 1
            }
            if (banner.size > 0) {
                items.add(AdapterItem(banner, ItemTypes.BANNER))
            }
        }

        data.transformersPosition?.apply {
            // Added whenever the value is non-null, with no emptiness check.
            items.add(AdapterItem(data.transformersPosition, ItemTypes.TRANSFORMERS))
        }


        data.capsuleDto?.apply {
            // The capsule appears only when status is 1 and it has an image source.
            if (this.status == 1 && !TextUtils.isEmpty(this.imgSrc)) {
                items.add(AdapterItem(this, ItemTypes.CAPSULE))
            }
        }

        data.card?.apply {
            val boxAreaImgCount = this.boxActivityArea?.boxActivityImg?.isNotEmpty() ?: false
            // The box section shows when there is a recommendBox, or when the activity area has
            // images. Its item carries the whole response.
            val isShowBox = (data.card?.recommendBox != null) || boxAreaImgCount
            if (isShowBox) {
                items.add(AdapterItem(data, ItemTypes.BOX))
            }
        }

        data.ceramicsArea?.apply {
            // Requires at least one entry with a non-empty newImgSrc. The whole list is passed on,
            // including entries without images.
            if (this.isNotEmpty() && count { !TextUtils.isEmpty(it.newImgSrc) } > 0) {
                items.add(AdapterItem(data.ceramicsArea, ItemTypes.CERAMICS))
            }
        }

        headerAdapter?.apply {
            this.items.clear()
            this.items.addAll(items)
            // A fresh two-column layout manager is attached on every bind, before the adapter is
            // reattached and notified.
            view?.findViewById<RecyclerView>(R.id.headerRv)?.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            view?.findViewById<RecyclerView>(R.id.headerRv)?.adapter = this
            notifyDataSetChanged()
        }
    }
}
