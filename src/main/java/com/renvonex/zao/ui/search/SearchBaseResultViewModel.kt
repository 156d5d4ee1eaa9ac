package com.renvonex.zao.ui.search

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/**
 * The post search of [SearchBbsBaseFragment]: one request for every result kind, whose counts,
 * tabs and resource card the page shows; [refreshEvent] gets a value when the request fails.
 */
class SearchBaseResultViewModel : BaseListViewModel() {
    val searchResult = MutableLiveData<SearchBbsBaseBean>()
    val refreshEvent = MutableLiveData<Any>()

    fun search(key: String?) {
        val params = hashMapOf<String, Any?>("pageNum" to 1, "pageSize" to 20, "keyword" to (key ?: ""))
        getDataState(RetrofitServiceManager.getInstance().service.searchHome(params), {
            it?.data?.let { bean -> searchResult.value = bean }
        }) {
            refreshEvent.value = Unit
        }
    }
}
