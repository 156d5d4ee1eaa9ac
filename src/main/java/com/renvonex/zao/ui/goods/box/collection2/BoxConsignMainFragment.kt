/*
 * Shows a two-column staggered feed of box goods made of rank, card and info-flow items, with a
 * back button and a search bar. afterViewCreated sets up the LiveData observer and the adapter
 * before it creates the controller and calls loadData, so the first result has a place to land.
 * Each value the view model publishes updates hasMore and calls loadFinish. The visibility
 * callbacks send page-show and stay-time events.
 */
package com.renvonex.zao.ui.goods.box.collection2

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.goods.box.collection2.binder.BoxCardItemBinder
import com.renvonex.zao.ui.goods.box.collection2.binder.BoxInfoFlowItemBinder
import com.renvonex.zao.ui.goods.box.collection2.binder.BoxRankItemBinder
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.RouteConstants
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.bb_box_consign_main_fragment.*
import statusbar.helper.ImmersiveStatusBarHelper

class BoxConsignMainFragment : ListBaseFragment<BoxConsignViewModelV2, BoxConsignMainController>() {
    var adapter: DispatchAdapter? = null

    var controller: BoxConsignMainController? = null

    var ct = 0


    var fromPageName: String? = null

    /**
     * Stay time uses integer division, so 2,999 ms of visibility is reported as 2 seconds, and
     * anything under one second is reported as 0.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        // Reports how long the page was visible, in seconds
        StatisticsHelper.Tracker.trackStayTime(((System.currentTimeMillis() - getVisibleStartTime()) / 1000).toInt())
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        StatisticsHelper.Tracker.trackPageShow(fromPageName)
    }
    override val layoutId: Int = R.layout.bb_box_consign_main_fragment

    /**
     * The safe call makes a retry do nothing until afterViewCreated has created the controller.
     */
    override fun onErrorClick() {
        this.controller?.loadData()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersiveStatusBarHelper.setStatusBarLightMode(getHostActivity(), true)
        ImmersiveStatusBarHelper.setTranslucentStatusBar(getHostActivity())
        showLoading()
        // Stays null when the host activity or the extra is missing, and trackPageShow then
        // reports that null.
        fromPageName = getHostActivity()?.intent?.getStringExtra("fromPageName")
        getViewModel().loadTopicLiveDataV2.observe(this, Observer {
            // More pages are assumed only when the guess-like list came back non-empty, so a
            // missing or empty list stops paging. While the fragment is started, this runs inside
            // the view model's value assignment, after the view model's own hasMore update, so
            // this rule is the one that stands.
            getViewModel().getPageState().setHasMore((it?.guessLikeOfBoxGoodsDto?.boxGoodsList?.list?.size ?: 0) > 0)
            loadFinish()
        })
        adapter = DispatchAdapter(activity)
        // 榜单
        adapter?.register(BoxRankItemBinder(getHostContext()) { action ->
            StatisticsHelper.Tracker.trackClick("榜单")
        }, ItemTypes.TYPE_BOX_RANK)
        adapter?.register(BoxCardItemBinder(getHostContext()), ItemTypes.TYPE_BOX_CARD)
        // Both click callbacks ignore the action and only send a fixed label.
        adapter?.register(BoxInfoFlowItemBinder(getHostContext()) { action ->
            StatisticsHelper.Tracker.trackClick("信息流")
        }, ItemTypes.TYPE_BOX_INFO_FLOW)

        recyclerView?.layoutManager = StaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DecorationUtils.sizeDecoration.itemSpacing(8))
        // Created only after the adapter and observer are ready, so the load started below finds
        // both in place.
        controller = BoxConsignMainController(this, getViewModel())
        backIv.setOnClickListener {
            finishPage()
        }
        initSearch()
        controller?.loadData()
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getLoadingViewTopPadding(): Int {
        return 171
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return refreshLayout
    }

    fun initSearch() {
        searchLayout?.setOnClickListener {
            // ftype carries the current search type to the routed page, and the host activity
            // serves as the navigation context.
            ARouter.getInstance().build("/hupu_blued/common_path")
                    .withString("ftype",RouteConstants.AppSettings.getSearchType())
                    .navigation(getHostActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
