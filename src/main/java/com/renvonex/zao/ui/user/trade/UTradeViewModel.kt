/*
 * Fetches one page of a user's goods through the pay service and passes the result, or a failure,
 * to the shared list state in the base view model.
 */
package com.renvonex.zao.ui.user.trade

import com.renvonex.zao.test.getDataState
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager

class UTradeViewModel : BaseListViewModel() {

    fun loadC2CByUserId(userId:Int) {
        val request = RetrofitServiceManager.getInstance().payService.queryUserGoodsList(hashMapOf<String, Any>("pageFrom" to pageState.pageFrom,"pageSize" to "10", "userId" to userId))
        request.getDataState({
            // An empty or null list clears hasMore, so paging stops once a page comes back with
            // zero items.
            pageState.hasMore = (it?.data?.list?.size ?: 0) > 0
            onDataLoaded(it?.data)
        }) {
            onDataError(null)
        }
    }
}
