/*
 * Pages the user's pickup orders for one status through the shared network service and hands each
 * page to the base list view model's success or failure handlers. Deleting an order by id
 * publishes that id to the observers of deletedOrder.
 */
package com.renvonex.zao.ui.goods.box

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

/** Shipping orders from the box: those under way (status 0) or ended (1); deleting ended ones. */
class BoxSendHistoryListViewModel : BaseListViewModel() {
    /**
     * A getter, so the service is looked up from the manager on every access rather than held.
     */
    private val service get() = RetrofitServiceManager.getInstance().getService()

    /** The id of each order deleted. */
    val deletedOrder = MutableLiveData<Int>()

    fun loadData(status: Int) {
        service.queryPickupOrders(mapOf("status" to status, "pageNum" to pager.pageNum, "pageSize" to PAGE_SIZE))
            .getDataListState({
                // Paging stops once a page comes back shorter than PAGE_SIZE. For example, 7 rows
                // gives hasMore false and 10 rows gives true. Missing data counts as 0 rows.
                pager.hasMore = (it?.getData()?.size ?: 0) >= PAGE_SIZE
                onLoadSuccess(it?.getData())
            }, { onLoadFailed(null) })
    }

    fun deleteOrder(id: Int) {
        // Failure is ignored, so deletedOrder changes only on success.
        service.deletePickupOrder(mapOf("id" to id)).getDataState({ deletedOrder.value = id }, {})
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
