/*
 * Shows a trade listing screen: a collapsible header with a banner and brand info above a
 * two-column staggered grid of trade items. afterViewCreated sets things up in a fixed order. It
 * observes viewModel.loadTopicLiveData to fill the header, then runs initCoordinator for status
 * bar, scroll styling and refresh listeners. It then wires the sort tabs, and only after that
 * creates the adapter and controller. Sorting, refresh and load-more all go through the
 * controller, which is reached with safe calls. onResume and onPause bracket a stay-time
 * measurement in whole seconds.
 */
package com.renvonex.zao.ui.goods.trade

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middle.ware.movie.fragment.bind
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.image.loader.GlideProvider
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.TradeBean
import com.renvonex.zao.bean.TradeTitleBean
import com.renvonex.zao.statistics.stay.StayTimeTracker
import com.renvonex.zao.ui.goods.item.TradeItem
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.view.TradeSortLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs
import statusbar.helper.ImmersiveStatusBarHelper

class TradeFragment : ListBaseFragment<TradeViewModel, TradeItemController>() {
    /**
     * Null until afterViewCreated builds it; the base class gets it through getBaseAdapter.
     */
    var adapter: DispatchAdapter? = null

    /**
     * Assigned at the end of afterViewCreated; every use is a safe call, so calls made before then
     * do nothing.
     */
    var controller: TradeItemController? = null

    /* 停留时间统计*/
    var ct: Int = 0

    override val layoutId: Int = R.layout.bb_trade_coordinator_fragment

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getController(): MovieBaseController? = controller

    /* 获取列表刷新控件 */
    override fun getHupuRefreshLayout(): SmartRefreshLayout? =
        view?.findViewById(R.id.refreshLayout)

    /**
     * Inner layout that only drives load-more, while refreshLayout only drives pull-to-refresh.
     */
    fun getHupuContentRefreshLayout(): SmartRefreshLayout? =
        view?.findViewById(R.id.contentRefresh)

    /**
     * Latest bean delivered by loadTopicLiveData, replaced on each emission.
     */
    var mTradeBaseBean: TradeBean? = null

    /**
     * 切换标题样式
     *
     */
    fun changeTitleStyle(isWhite: Boolean) {
        // True once the header has scrolled past 40dp. That gives a white bar, a visible black
        // title and dark status-bar icons; false restores a transparent bar, hides the title and
        // uses light icons.
        if (isWhite) {
            requireView().findViewById<ConstraintLayout>(R.id.headerLayout)
                ?.setBackgroundColor(Color.WHITE)

            //显示标题
            requireView().findViewById<TextView>(R.id.displayTitleTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.displayTitleTv)?.setTextColor(Color.BLACK)

            //改变图标
            requireView().findViewById<ImageView>(R.id.backIconLayout)
                ?.setImageResource(R.drawable.zao_nav_back_white)

            ImmersiveStatusBarHelper.setDarkStatusBar(requireActivity())
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.headerLayout)
                ?.setBackgroundColor(Color.TRANSPARENT)

            requireView().findViewById<TextView>(R.id.displayTitleTv).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.backIconLayout)
                ?.setImageResource(R.drawable.bb_back_header_white)
            ImmersiveStatusBarHelper.setLightStatusBar(requireActivity())
        }

        // Redraws the header so the new background shows at once.
        requireView().findViewById<ConstraintLayout>(R.id.headerLayout)?.invalidate()
    }

    /**
     * 初始化 CoordinatorLayout
     *
     */
    fun initCoordinator() {
        ImmersiveStatusBarHelper.setStatusBarTransparent(requireActivity(), true)
        ImmersiveStatusBarHelper.setLightStatusBar(requireActivity())

        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // An offset of -60dp gives 60 > 40, so the white style applies. The listener runs on every
        // offset change, so the style is reapplied continuously while scrolling.
        requireView().findViewById<AppBarLayout>(R.id.mainAppBar)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                //上滑变色
                if (abs(verticalOffset) > DensityUtils.dp(40)) {
                    changeTitleStyle(true)
                } else {
                    changeTitleStyle(false)
                }

            })

        //设置顶部边距适配状态栏
        val layoutParams =
            requireView().findViewById<ImageView>(R.id.backIconLayout).layoutParams as ConstraintLayout.LayoutParams
        // The status bar was made transparent above, so the back icon is pushed down by its height
        // to stay clear of it.
        layoutParams.topMargin = DensityUtils.statusBarHeight(requireContext())

        requireView().findViewById<ImageView>(R.id.backIconLayout).layoutParams = layoutParams

        //设置顶部适配
        val layoutParams1 = requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams
        // Toolbar spans the status bar plus 80dp; with a 24dp status bar it is 104dp tall.
        layoutParams1.height = DensityUtils.statusBarHeight(requireContext()) + DensityUtils.dp(80)
        requireView().findViewById<Toolbar>(R.id.toolbar).layoutParams = layoutParams1

        // Load-more is left to contentRefresh, so the outer layout only pulls to refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                // The indicator is closed right away, before loadData runs, so it does not wait
                // for the response.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                controller?.loadData()
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.contentRefresh).setOnLoadMoreListener {
            // Page state is reset before loadMore is requested.
            resetPage()
            getController()?.loadMore()
        }
        requireView().findViewById<ImageView>(R.id.backIconLayout)
            .setOnClickListener { goBack() }

        controller?.loadData()
    }

    override fun onPause() {
        super.onPause()
        //停留时间统计
        StayTimeTracker.track(System.currentTimeMillis() / 1000 - ct)
    }

    override fun onResume() {
        super.onResume()
        // Stores resume time in seconds; onPause subtracts it from the current seconds. Resuming
        // at 1000 and pausing at 1042 tracks 42.
        ct = (System.currentTimeMillis() / 1000).toInt()
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {

        bind()
        // Tied to the fragment's lifecycle. Each emission hides loading and stores the bean;
        // header views change only when extraInfo is non-null.
        viewModel.loadTopicLiveData.observe(this, Observer {
            hideLoading()
            mTradeBaseBean = it

            // Inside apply below, `it` is still the TradeBean, so totalCount comes from the bean
            // and the other header fields from extraInfo.
            val extraInfo: TradeTitleBean? = it.extraInfo

            extraInfo?.apply {

                //设置banner背景
                GlideProvider.with(requireActivity()).load(this.backgroundUrl)
                    .centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.backLayout))

                //品牌名称
                requireView().findViewById<TextView>(R.id.brandTv).text = this.title + ""

                //品牌商品数量
                requireView().findViewById<TextView>(R.id.brandNumTv).text =
                    "${it.totalCount}条发布"

                //品牌详情
                requireView().findViewById<TextView>(R.id.brandDetailTv).text = this.describe

                //标题栏
                requireView().findViewById<TextView>(R.id.displayTitleTv).text = this.title + ""
            }
        })

        initCoordinator()
        requireView().findViewById<TradeSortLayout>(R.id.mTabLayout).let {
            it.setSelSortFunc { pos, isUp ->
                //将标签位置映射为排序类型
                when (pos) {
                    // Tab 0 maps to order 1 and tab 1 to order 0; other positions are ignored.
                    // isUp becomes the ascending flag.
                    0 -> changeSort(1, isUp)
                    1 -> changeSort(0, isUp)
                }
            }
        }

        adapter = DispatchAdapter(activity)
        // TradeItem renders every entry of type TRADE_ITEM.
        adapter?.addDispatcher(TradeItem(requireContext(), getPageName()), ItemTypes.TRADE_ITEM)

        // Two vertical columns with 5-unit spacing between items.
        val ms =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = ms
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DecorationUtils.Divider.space(5))

        // Created after initCoordinator has run, so that method's own controller?.loadData() call
        // happens while this is still null.
        controller = TradeItemController(this, viewModel)

        viewModel.loadC2CShow()

        StayTimeTracker.trackOpen()
    }

    /**
     * 变更排序
     *
     * @param orderby
     * @param asc
     */
    fun changeSort(orderby: Int, asc: Boolean) {
        // Order and direction are set first so that refresh reloads with the new sort; does
        // nothing while controller is null.
        controller?.apply {
            this.setOrderBy(orderby)
            this.setAsc(asc)
            this.refresh()
        }
    }
}
