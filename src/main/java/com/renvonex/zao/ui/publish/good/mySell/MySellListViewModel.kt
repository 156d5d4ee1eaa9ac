/*
 * Loads the sold orders page by page through [pageState] and the base list callbacks, and deletes
 * an order with a yes/no callback.
 */
package com.renvonex.zao.ui.publish.good.mySell

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

/** The pages of the orders the user sold, and their deletion from this list. */
class MySellListViewModel : BaseListViewModel() {

    fun loadData() {
        val params = mapOf("pageNum" to pageState.pageNum, "pageSize" to PAGE_SIZE)
        RetrofitServiceManager.getInstance().service.querySellOrderList(params).getDataListState({
            val list = it?.data.orEmpty()
            // A full page means there may be more: 10 orders gives hasMore true, while 4 or none
            // gives false.
            pageState.hasMore = list.size >= PAGE_SIZE
            onLoadSuccess(list)
        }) { onLoadFailed(null) }
    }

    fun deleteOrder(orderPrimaryId: Int, result: (Boolean) -> Unit) {
        // The callback gets true only when the request succeeds.
        getDataState(RetrofitServiceManager.getInstance().service.deleteSellOrder(mapOf("orderPrimaryId" to orderPrimaryId)),
            { result(true) }) { result(false) }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
