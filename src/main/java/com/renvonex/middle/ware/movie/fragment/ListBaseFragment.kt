package com.renvonex.middle.ware.movie.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A paged list page. Its [SmartRefreshLayout] (given a classic header and footer when its layout
 * has none) refreshes ([refreshData]) and loads more through the page's controller; each result
 * of the view model goes through the controller's `onLoadSuccess` into rows of [getBaseAdapter]
 * (page 1 replaces the rows, later pages add to them), and a failed load shows the error view
 * while the list is empty.
 */
abstract class ListBaseFragment<VM : BaseListViewModel, C : MovieBaseController> : BViewModelFragment<VM>() {

    private var attachedController: MovieBaseController? = null
    private var loadCount = 0
    private var emptyViewEnabled = true

    /** Called by a controller when it is created for this page. */
    fun attachController(controller: MovieBaseController) {
        attachedController = controller
    }

    /** The page's controller; by default the last one created for it. */
    open fun getController(): MovieBaseController? = attachedController

    val listController: MovieBaseController?
        @JvmName("listControllerValue") get() = getController()

    /** The adapter that shows the rows. */
    open fun getBaseAdapter(): DispatchAdapter? = null

    /** The page's refresh layout. */
    open fun getHupuRefreshLayout(): SmartRefreshLayout? = getSmartRefreshLayout()

    open fun getSmartRefreshLayout(): SmartRefreshLayout? = getRefreshLayout()

    open fun getRefreshLayout(): SmartRefreshLayout? = null

    /** A result was loaded and its rows are shown. */
    open fun onLoadSuccess(data: Any?) {
    }

    /** A loaded result is on screen while the page is visible (for tracking). */
    open fun onPointDataVisible(data: Any?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getHupuRefreshLayout()?.apply {
            if (refreshHeader == null) setRefreshHeader(ClassicsHeader(context))
            if (refreshFooter == null) setRefreshFooter(ClassicsFooter(context))
            setOnRefreshListener { refreshData() }
            setOnLoadMoreListener { getController()?.loadMore() }
        }
        super.onViewCreated(view, savedInstanceState)
        viewModel.listData.observe(viewLifecycleOwner, Observer { showResult(it) })
        viewModel.listError.observe(viewLifecycleOwner, Observer { showLoadError() })
        getController()?.onViewReady()
    }

    private fun showResult(data: Any?) {
        loadCount++
        hideLoading()
        val state = viewModel.pageState
        val rows = getController()?.onLoadSuccess(data)
        val adapter = getBaseAdapter()
        if (adapter != null && rows != null) {
            if (state.pageNum <= 1) {
                adapter.setDataList(ArrayList<AdapterBeseBean>(rows))
            } else {
                adapter.dataList.addAll(rows)
            }
            adapter.notifyDataSetChanged()
        }
        state.isRefreshing = false
        state.isLoadingMore = false
        getHupuRefreshLayout()?.apply {
            finishRefresh()
            if (state.hasMore) finishLoadMore() else finishLoadMoreWithNoMoreData()
        }
        if (emptyViewEnabled && adapter != null && adapter.itemCount == 0) {
            showEmptyView()
        }
        onLoadSuccess(data)
        if (isFragmentVisible()) {
            onPointDataVisible(data)
        }
    }

    private fun showLoadError() {
        val state = viewModel.pageState
        state.isRefreshing = false
        state.isLoadingMore = false
        getHupuRefreshLayout()?.apply {
            finishRefresh(false)
            finishLoadMore(false)
        }
        val adapter = getBaseAdapter()
        if (adapter == null || adapter.itemCount == 0) {
            showErrorView()
        }
    }

    /** A search result is in: the page shows the list, or its empty view when [adapter] has no rows. */
    fun showSearchObserveData(adapter: DispatchAdapter?, listModel: BaseListViewModel) {
        hideLoading()
        if (emptyViewEnabled && adapter != null && adapter.itemCount == 0) {
            showEmptyView()
        }
    }

    /** Retries: loads the first page again. */
    override fun onErrorClick() {
        showLoading()
        refreshData()
    }

    override fun doRefrensh(state: Int) {
        refreshData()
    }

    /** Loads the first page again (through the controller). */
    fun refreshData() {
        getController()?.refresh() ?: reset()
    }

    fun doRefresh() = refreshData()

    fun onRefreshRequested() = refreshData()

    /** Back to the first page: the next load replaces the rows. */
    fun reset() {
        viewModel.pageState.pageNum = 1
        viewModel.pageState.hasMore = true
    }

    fun resetState() = reset()

    fun resetSearchState() = reset()

    fun preLoadData() = reset()

    /** A load-more starts; the controller's loadMore asks for the next page. */
    fun nextPage() {
        viewModel.pageState.isLoadingMore = true
    }

    /** A pull gesture starts over: the refresh and load-more marks are cleared. */
    fun resetPage() {
        viewModel.pageState.isRefreshing = false
        viewModel.pageState.isLoadingMore = false
    }

    /** Whether the result being shown is the page's first one. */
    fun isFirstLoad(): Boolean = loadCount <= 1

    /** Turns pull-to-refresh and load-more on or off. */
    fun autoInit(enabled: Boolean) {
        setRefreshEnabled(enabled)
        setLoadMoreEnabled(enabled)
    }

    fun setRefreshEnabled(enabled: Boolean) {
        getHupuRefreshLayout()?.setEnableRefresh(enabled)
    }

    fun setRefreshEnable(enabled: Boolean) = setRefreshEnabled(enabled)

    fun setRefreshable(enabled: Boolean) = setRefreshEnabled(enabled)

    fun setLoadMoreEnabled(enabled: Boolean) {
        getHupuRefreshLayout()?.setEnableLoadMore(enabled)
    }

    fun setLoadingEnable(enabled: Boolean) = setLoadMoreEnabled(enabled)

    /** The page keeps its (empty) list instead of showing the empty view. */
    fun emptyCallbackNoEmpty() {
        emptyViewEnabled = false
    }
}
