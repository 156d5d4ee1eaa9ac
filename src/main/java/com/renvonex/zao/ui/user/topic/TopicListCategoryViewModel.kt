/*
 * Loads topics for one category page by page, runs a keyword search, and fetches category data
 * into categoryObserve. Each call builds a parameter map and hands the request to getDataState
 * with two callbacks. Success passes the response data to the inherited setData, and failure calls
 * onLoadError(null). The page number is read from the inherited pager.
 */
package com.renvonex.zao.ui.user.topic

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.TopicCategory
import com.renvonex.zao.test.getDataState

class TopicListCategoryViewModel : BaseListViewModel() {

    var categoryObserve = MutableLiveData<TopicCategory>()


    fun loadData(categoryId: Int) {
        val service = RetrofitServiceManager.getInstance().service
        val map: MutableMap<String, Any> = HashMap()
        map["pageNum"] = pager.pageNum
        map["pageSize"] = "10"
        map["categoryId"] = categoryId
        getDataState(service.getTopicsByCategory(map), {
            // An empty or missing list sets hasMore to false, so a page of 0 items ends paging.
            pager.setHasMore((it?.data?.list?.size ?: 0) != 0)
            setData(it?.data)
        }, {
            onLoadError(null)
        })
    }

    // 搜索关键词
    fun searchTopics(keyword: String?) {
        val service = RetrofitServiceManager.getInstance().service
        val map: MutableMap<String, Any> = HashMap()
        // A null keyword is sent as an empty string, so the key is always present.
        map["keywords"] = if (keyword == null) "" else keyword
        getDataState(service.searchTopic(map), {
            setData(it?.data)
        }, {
            onLoadError(null)
        })
    }


    fun loadCategoryData(){
        val service = RetrofitServiceManager.getInstance().service
        val map: MutableMap<String, Any> = HashMap()
        getDataState(service.getAllTopicCategorys(map), {
            // A null data field leaves categoryObserve unchanged.
            it?.data?.let { it1 -> categoryObserve.setValue(it1) }
        }, {
            onLoadError(null)
        })
    }

}
