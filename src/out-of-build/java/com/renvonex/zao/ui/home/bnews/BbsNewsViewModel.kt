/*
 * Requests one page of ten news items, using the page number held in the shared paging state, and
 * passes the result to the base list model's loaded or failed callbacks.
 */
package com.renvonex.zao.ui.home.bnews

import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.test.getDataListState
import java.util.HashMap

class BbsNewsViewModel : BaseListViewModel() {

    fun loadData() {
        val service =
            RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any>()
        pagingDataState.also {
            map["pageNum"] = it.pageNum
        }
        map["pageSize"] = 10
        val observable = service.queryNews(map)
        observable.getDataListState({
            val dataSize = it?.getData()?.size ?: 0
            // More pages are assumed while a page returns any items; an empty or null response
            // ends paging.
            pagingDataState.hasMore = dataSize > 0
            onDataLoaded(it?.getData())
        }, {
            onLoadFailed(null)
        })
    }
}
