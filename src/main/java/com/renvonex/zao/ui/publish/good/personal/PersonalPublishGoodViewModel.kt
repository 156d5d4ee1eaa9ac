/*
 * Loads the user's listings page by page into the base list callbacks, and fetches single listings
 * for the edit and price actions.
 */
package com.renvonex.zao.ui.publish.good.personal

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean

/** The pages of the user's own listings; [requestPrice] fetches one listing to change it. */
class PersonalPublishGoodViewModel : BaseListViewModel() {

    fun loadData() {
        val params = mapOf("pageNum" to pageState.pageNum, "pageSize" to PAGE_SIZE)
        getDataState(RetrofitServiceManager.getInstance().service.queryMyPublishGoods(params), {
            // hasMore holds only for a full page: 10 items gives true, while 3 items or a missing
            // list gives false.
            pageState.hasMore = (it?.data?.list?.size ?: 0) >= PAGE_SIZE
            onLoadSuccess(it?.data?.list.orEmpty())
        }) { onLoadFailed(null) }
    }

    fun requestPrice(id: Int, result: (PublishGoodSuccBean?) -> Unit) {
        // The callback gets null when the request fails or returns no data.
        getDataState(RetrofitServiceManager.getInstance().service.queryUserGoodsDetail(mapOf("id" to id)), { result(it?.data) }) {
            result(null)
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
