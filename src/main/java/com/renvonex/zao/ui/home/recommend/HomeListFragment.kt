/*
 * Shows one home feed category as a two-column staggered grid of banners and goods items. It also
 * handles tracking, video playback, banner timer ticks and returning the user to their place after
 * a pull-down refresh. afterViewCreated reads the category and top tab from the arguments into a
 * HomeController, then wires up the DispatchAdapter, item dispatchers, spacing decoration,
 * PlayerListManager and refresh helper. The visibility callbacks start and stop playback,
 * stay-time tracking and the TimeToolManager listener. For a pull-down, doRefrensh saves the id of
 * the top visible goods item in lastBbsId, and onLoadSuccess scrolls back to that item when cached
 * page-1 data arrives.
 */
package com.renvonex.zao.ui.home.recommend

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.fragment.FragmentVisibilityAware
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.middleware.util.tools.TimeToolManager
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.HomeSensorBean
import com.renvonex.zao.bean.HomeUnionBean
import com.renvonex.zao.bean.VideoBean
import com.renvonex.zao.debug.DebugHelper
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.track.BannerTracker
import com.renvonex.zao.track.EventTracker
import com.renvonex.zao.track.ThemeTracker
import com.renvonex.zao.view.anim.ViewAnimUtils as AnimationHelper
import com.renvonex.zao.ui.home.dispatch.ClickTracker
import com.renvonex.zao.ui.home.dispatch.HomeBannerDispatcher
import com.renvonex.zao.ui.home.item.HomeItemDispatcher
import com.renvonex.zao.video.PlayerListManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Implements TimeChangeListener so that onTimeChange is called while the fragment is registered
 * with TimeToolManager.
 */
class HomeListFragment : ListBaseFragment<HomeViewModel, HomeController>(), TimeToolManager.TimeChangeListener {

    /**
     * Created in afterViewCreated and kept here so timer ticks can reach it; stays null until the
     * view exists.
     */
    var homeBannerDispatcher: HomeBannerDispatcher? = null

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Stay time is tracked only when a visible timestamp was recorded and lies in the past.
        // The Long division turns milliseconds into whole seconds, so 12,500 ms is reported as 12.
        if ((visibileTime > 0L) && (visibileTime < System.currentTimeMillis())) {
            controller?.categoryInfo?.name?.let {
                visibileTime?.let { it1 ->
                    ThemeTracker.trackPageStay(getPageName(), (System.currentTimeMillis() - it1) / 1000, it)
                }
            }
            BannerTracker.trackPageLeave(getPageName())
        }
        playerListManager?.stopPlay()
        // A missing category or tag counts as 0, the same test onFragmentVisible uses to register,
        // so the listener is removed in exactly the cases where it was added.
        if ((controller?.categoryInfo?.tag ?: 0) == 0) {
            TimeToolManager.getInstance().removeListener(this)
        }
        controller?.getRefreshHelper()?.setVisible(false)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        visibileTime = System.currentTimeMillis()
        // Playback resumes only after at least one HomeUnionBean has loaded; it passes the shared
        // companion flag, not this fragment's own visibility.
        if (loadSuccess) {
            playerListManager?.resumePlay(fragmentVisible)
        }
        val key = controller?.getTabType()
        val firstTab = controller?.categoryInfo?.name

        // The page-show event is sent only when the category has a name, and every tab-type branch
        // makes the same call.
        if (firstTab != null) {
            if (key != null) {
                if (key == 2) {
                    EventTracker.trackPageShow("", firstTab)
                } else {
                    EventTracker.trackPageShow("", firstTab)
                }
            } else {
                EventTracker.trackPageShow("", firstTab)
            }
        }
        controller?.categoryInfo?.let {
            // Only categories whose tag is 0 receive timer ticks. onTimeChange drops the listener
            // by itself if a tick arrives while the fragment is hidden.
            if ((controller?.categoryInfo?.tag ?: 0) == 0) {
                TimeToolManager.getInstance().addListener(this, 4000, 4400)
            }
        }
        controller?.getRefreshHelper()?.setVisible(true)
        // The refresh helper is shown and refreshed on every return to visibility, not only the
        // first.
        controller?.getRefreshHelper()?.refresh()
    }

    var videoBean: VideoBean = VideoBean()

    override val layoutId = R.layout.bb_home_layout

    fun initItemDispace(): RecyclerView.ItemDecoration {
        return ItemSpaceDecoration()
    }

    var playerListManager: PlayerListManager? = null
    /**
     * Id of the goods item that was at the top before a pull-down refresh; 0 means there is
     * nothing to restore.
     */
    var lastBbsId = 0
    /**
     * Set on the first HomeUnionBean load and never reset in this class.
     */
    var loadSuccess = false

    override fun doRefrensh(pullDownState: Int) {
        // Only pull-down state 2 is handled here; every other state goes to the base class.
        if (pullDownState == 2) {
            // Paging is reset to page 1 with more pages available and no load in progress, so
            // loadData(true) starts from the beginning.
            getViewModel()!!.getPageInfo().let {
                it.setPage(1)
                it.setHasMore(true)
                it.setLoading(false)
            }
            lastBbsId = 0

            // Remember the first visible item so the list can return to it after reload
            view!!.findViewById<RecyclerView>(R.id.recyclerView).let { listView ->
                val layoutManager = listView.layoutManager
                if (layoutManager != null) {
                    if (layoutManager is StaggeredGridLayoutManager) {
                        // One position is returned per span, and index 0 is the left column. When
                        // no item there is fully visible (for example [-1, -1]), it falls back to
                        // partly visible items, such as [3, 4], giving pos 3. getOrNull ignores -1
                        // and out-of-range positions.
                        var positions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
                        var pos = positions[0]
                        if (pos <= 0) {
                            positions = layoutManager.findFirstVisibleItemPositions(null)
                            pos = positions[0]
                        }
                        adapter?.dataList?.getOrNull(pos)?.let {
                            val bbsItem = it.data
                            if (bbsItem is HomeGoodItem) {
                                lastBbsId = bbsItem.id
                            }
                        }
                    }
                }
            }
            // Playback is stopped before the list data is reloaded.
            playerListManager?.stopPlay()
            getViewModel()?.loadData(true)
        } else {
            super.doRefrensh(pullDownState)
        }
    }

    override fun getPageName(): String {
        var pageName = ""
        val key = controller?.getTabType()
        if (key != null) {
            if (key == 2) {
                pageName = ""
            }
        }
        return pageName
    }

    var firstTabName: String? = null
    var secondTabName: String = ""
    var visibileTime: Long = 0

    override fun onPointDataVisible(data: Any?) {
        super.onPointDataVisible(data)
        // Page 1 means a fresh first page. If the parent implements FragmentVisibilityAware and is
        // hidden, this child runs onParentFragmentHidden so its state follows the parent.
        val refreshData = getViewModel()!!.getPageInfo().getPage() == 1
        if (refreshData) {
            parentFragment?.let {
                if (it is FragmentVisibilityAware && !it.isFragmentVisible()) {
                    onParentFragmentHidden()
                }
            }
        }
        controller?.getRefreshHelper()?.setVisible(isFragmentVisible())
    }

    /**
     * Ticks are forwarded to the banner dispatcher only while visible; a hidden fragment
     * unregisters itself on the first tick it receives.
     */
    override fun onTimeChange() {
        if (isFragmentVisible()) {
            homeBannerDispatcher?.onChange()
        } else {
            TimeToolManager.getInstance().removeListener(this)
        }
    }

    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data is HomeUnionBean) {
            loadSuccess = true
            if (data.fromCache) {
                // Position restore runs only for cached page-1 data. The adapter and item
                // decorations are refreshed first so that offsets and positions match the new
                // list.
                if (getViewModel()!!.getPageInfo().getPage() == 1) {
                    try {
                        adapter?.notifyDataSetChanged()
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).invalidateItemDecorations()
                        if (lastBbsId != 0) {
                            // Scroll back to the item that was visible before the refresh
                            var targetPos = 0
                            val matchIndex = adapter?.dataList?.indexOfFirst {
                                it.data is HomeGoodItem && (it.data as HomeGoodItem).id == lastBbsId
                            } ?: -1
                            // targetPos stays 0 when no item matches, and 0 never scrolls. For
                            // example, lastBbsId 57 found at index 9 scrolls index 9 to the top
                            // with no offset.
                            if (matchIndex >= 0) {
                                targetPos = matchIndex
                            }
                            if (targetPos > 0) {
                                view!!.findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
                                    (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.scrollToPositionWithOffset(targetPos, 0)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Failures during the restore are printed and ignored, so the load still
                        // counts as a success.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of this fragment; this class only reads it, when passing it to
         * resumePlay.
         */
        var fragmentVisible = false
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: the controller needs categoryInfo and the top tab before initData and
        // before the tab names are read. The adapter must exist before dispatchers are registered,
        // and the refresh helper is attached last, using the adapter's dataList.
        initBaseView()
        playerListManager = PlayerListManager(getAttachedContext())
        controller = HomeController(this, getViewModel())
        // If the "category" argument is missing or of another type, as? leaves categoryInfo null,
        // and the name-dependent setup is skipped.
        controller?.categoryInfo = arguments?.getSerializable("category") as? HomeCategoryTitleInfo
        controller?.setTopTab(arguments?.getInt("topTab") ?: 0)
        controller?.initData()
        controller?.categoryInfo?.name?.let {
            firstTabName = it
            val key = controller?.getTabType()
            secondTabName = when {
                key == null -> ""
                key == 2 -> ""
                else -> ""
            }
        }
        adapter = DispatchAdapter(activity)
        // Goods clicks are tracked on two trackers. Type 2 opens the plain detail screen, and any
        // other type opens it with the extra flag set to true.
        val bbsClickFunc = {bbsItem: HomeGoodItem ->
            ThemeTracker.trackItemClick(bbsItem, HomeSensorBean(getPageName(), secondTabName, firstTabName))
            BannerTracker.trackItemClick(bbsItem, HomeSensorBean(getPageName(), secondTabName, firstTabName))
            if (bbsItem.type == 2) {
                ActivityNavigator.openDetail(getAttachedContext(), bbsItem.id, getPageName())
            } else {
                ActivityNavigator.openDetailWithFlag(getAttachedContext(), bbsItem.id, getPageName(), true)
            }
        }
        adapter?.let {
            // The banner dispatcher is registered for TYPE_BANNER and also kept in the field so
            // timer ticks can reach it.
            homeBannerDispatcher = HomeBannerDispatcher(context, getPageName())
            it.register(homeBannerDispatcher, ItemTypes.TYPE_BANNER)
            it.register(HomeItemDispatcher(context!!), ItemTypes.TYPE_HOME_ITEM)
            ClickTracker.registerDispatchers(it, getAttachedContext(),
                HomeSensorBean(
                    getPageName(),
                    secondTabName,
                    firstTabName
                ), playerListManager, bbsClickFunc)
        }
        // Two vertical spans; ItemSpaceDecoration relies on spanIndex 0 or 1 from this layout
        // manager.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(initItemDispace())

        // The player manager is bound to the same RecyclerView that shows the feed.
        playerListManager?.bindRecyclerView(view.findViewById<RecyclerView>(R.id.recyclerView))
        view.findViewById<Button>(R.id.testBtn).setOnClickListener {
            DebugHelper.runTest()
        }
        // The sensor bean is built only after secondTabName has been set above.
        controller?.getRefreshHelper()?.attach(view.findViewById<RecyclerView>(R.id.recyclerView), adapter?.dataList, HomeSensorBean(
            getPageName(),
            secondTabName,
            firstTabName
        ))
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun isMutiplyFragment(): Boolean {
        return false
    }

    private class ItemSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only TYPE_GOODS items get offsets. The outer edge receives the full space and the
            // inner edge half of it. If dp2px(5) were 15, the left column gets 15 on the left and
            // 7 on the right, and the right column the reverse, leaving a 14 px gap between the
            // columns.
            val halfSpace = DensityUtils.dp2px(5)
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            val adapter = parent.adapter
            if (parent.layoutManager is StaggeredGridLayoutManager && adapter != null) {
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Goods items get spacing depending on which of the two columns they are in
                if (adapter.getItemViewType(itemPosition) == ItemTypes.TYPE_GOODS) {
                    val spanIndex = lp.spanIndex
                    outRect.top = halfSpace
                    if (spanIndex == 0) {
                        outRect.left = halfSpace
                        outRect.right = halfSpace / 2
                    } else {
                        outRect.right = halfSpace
                        outRect.left = halfSpace / 2
                    }
                }
            }
        }
    }

    var controller: HomeController? = null
    var adapter: DispatchAdapter? = null

    override fun changeAnimPos(show: Boolean) {
        // Does nothing unless the host is a HomeActivity. Each of the two views is moved only if
        // it is visible: down by 50 dp when show is false, and back to 0 when it is true.
        val homeActivity = activity as? HomeActivity
        if (homeActivity != null) {
            val animation = homeActivity.findViewById<ImageView>(R.id.animationView)
            if (animation.visibility == View.VISIBLE) {
                val translationY = if (show) 0f
                else DensityUtils.dp2px(50).toFloat()
                AnimationHelper.translateY(animation, translationY)
            }
            val signView = homeActivity.findViewById<ConstraintLayout>(R.id.signCloseBtnRootview)
            if (signView.visibility == View.VISIBLE) {
                val translationY = if (show) 0f
                else DensityUtils.dp2px(50).toFloat()
                AnimationHelper.translateY(signView, translationY)
            }
        }
    }

    override fun onDestroyView() {
        // Releases the player and removes the timer listener whatever the category tag, so no
        // ticks reach a fragment without a view.
        super.onDestroyView()
        playerListManager?.release()
    TimeToolManager.getInstance().removeListener(this)
    }

}
