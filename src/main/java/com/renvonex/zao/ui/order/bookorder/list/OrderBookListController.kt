/*
 * Feeds the presale order list: loadData asks the shared view model for the page held in its
 * pageState, and each order that comes back becomes one ORDER_BOOK_DETAIL row.
 */
package com.renvonex.zao.ui.order.bookorder.list

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.ui.order.list.OrderListViewModel

/** Loads the presale orders page by page for OrderBookListFragment. */
class OrderBookListController(fragment: OrderBookListFragment, private val viewModel: OrderListViewModel) :
    MovieBaseController(fragment, viewModel) {

    /** Starts from page [index] (0 the first). */
    fun setPageIndex(index: Int) {
        // pageNum counts from 1, so index 0 sends pageNum 1 and index 2 sends 3.
        viewModel.pageState.pageNum = index + 1
    }

    override fun loadData() = viewModel.loadBookOrderList()

    /**
     * A result that is not a list gives no rows.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? List<*>)?.map { AdapterBeseBean(it, ItemTypes.ORDER_BOOK_DETAIL) } ?: emptyList()
}
