package com.renvonex.middle.ware.movie.controller

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.viewmodel.BaseListViewModel

/**
 * Drives one list page: [loadData] asks the view model for the page in its page state, and
 * [onLoadSuccess] turns each loaded result into the rows the page's adapter shows. Creating the
 * controller attaches it to [fragment].
 */
abstract class MovieBaseController(fragment: ListBaseFragment<*, *>, viewModel: BaseListViewModel) {

    private val hostFragment: ListBaseFragment<*, *> = fragment
    private val listViewModel: BaseListViewModel = viewModel

    init {
        fragment.attachController(this)
    }

    /** Requests the page in the view model's page state. */
    abstract fun loadData()

    /** The rows for a loaded result; the first page replaces the list, later pages are added. */
    open fun onLoadSuccess(data: Any?): List<out AdapterBeseBean> = emptyList()

    /** The fragment's view is set up; loading starts here when it starts by itself. */
    open fun onViewReady() {
    }

    /** The page whose adapter shows the rows. */
    fun getAdapterHolder(): ListBaseFragment<*, *> = hostFragment

    /** Loads the first page again. */
    open fun refresh() {
        listViewModel.pageState.pageNum = 1
        listViewModel.pageState.hasMore = true
        listViewModel.pageState.isRefreshing = true
        loadData()
    }

    /** Loads the next page when there is one. */
    open fun loadMore() {
        val state = listViewModel.pageState
        if (!state.hasMore) {
            hostFragment.getHupuRefreshLayout()?.finishLoadMoreWithNoMoreData()
            return
        }
        state.pageNum = state.pageNum + 1
        state.isLoadingMore = true
        loadData()
    }

    open fun reload() = refresh()

    open fun reloadData() = refresh()

    open fun reloadList() = refresh()

    open fun refreshData() = refresh()

    open fun requestData() = refresh()

    open fun startLoad() = refresh()

    open fun start() = refresh()

    open fun init() = refresh()

    open fun initData() = refresh()

    open fun initLoad() = refresh()

    open fun loadFirstPage() = refresh()
}
