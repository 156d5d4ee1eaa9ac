/*
 * Requests one page of keyword search results and publishes them. loadData builds a parameter map,
 * sends it through the search service, and on success passes the data to the base list paging
 * logic and then to searchLiveData. loadFromCacheData feeds data the caller already holds through
 * those same two steps.
 */
package com.renvonex.zao.ui.search.goods

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.bean.SearchParamItem
import com.renvonex.zao.test.getDataState

class SearchResultViewModel2  : BaseListViewModel() {

    var searchLiveData = MutableLiveData<SearchBaseBean>()

    fun loadData(
        key: String?,
        sortCategory: Int = 1,
        sortType: Int = 1,
        ziying: Boolean = false,
        searchParams: ArrayList<SearchParamItem>?,
        manualRecommend: Int?
    ) {
        val service = RetrofitServiceManager.getInstance().service
        val map = HashMap<String, Any>()
        searchParams?.let { map["searchParams"] = it }
        // The page number comes from the base class's paging state, so the base class decides
        // which page is requested.
        map["pageNum"] = pageInfo.pageNum
        map["pageSize"] = "10"
        map["keyword"] = key ?: ""
        map["sortCategory"] = sortCategory
        map["sortType"] = sortType
        map["ziying"] = ziying
        // manualRecommend is added only when non-null, and searchParams likewise only when
        // present.
        manualRecommend?.toInt()?.let { map["manualRecommend"] = it }
        val call = service.searchByKeyWordsV2(map)
        getDataState(call, {
            // The paging state is updated before the LiveData changes, so observers see the new
            // data only after the page has been recorded.
            onLoadSuccess(it?.data)
            searchLiveData.value = it?.data
        }, {
            onLoadFailed(null)
        })
    }


    fun loadFromCacheData(data : SearchBaseBean?){
        onLoadSuccess(data)
        searchLiveData.value = data
    }
}
