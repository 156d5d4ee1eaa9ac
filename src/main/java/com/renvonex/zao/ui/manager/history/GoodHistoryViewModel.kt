/*
 * Sends the two history requests with empty bodies and routes what comes back. A loaded list goes
 * into the base list view model through onDataLoaded, and a failure through onLoadFailed. The
 * result of a clear is published on clearLiveData for the fragment to observe.
 */
package com.renvonex.zao.ui.manager.history

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.HistoryBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

class GoodHistoryViewModel :BaseListViewModel() {
    /**
     * Holds 1 after a successful clear and 0 after a failed one. It has no value until
     * clearHistory completes.
     */
    var clearLiveData = MutableLiveData<Int>()
    fun loadData() {
        val serviceManager = RetrofitServiceManager.getInstance()
        var body = HashMap<String, Any>()
        val apiService = serviceManager.getService().queryBrowseRecord(body)
        getDataListState(apiService, { t: BaseRespListBean<HistoryBean>? ->

            getLoadingState().update(false)
            onDataLoaded(t?.data)
        }, {
            onLoadFailed(null)
        })
    }

    fun clearHistory() {
        val serviceManager = RetrofitServiceManager.getInstance()
        var body = HashMap<String, Any>()
        val apiService = serviceManager.getService().clearHistory(body)
        getDataState(apiService, { t: BaseRespBean<Any>? ->
            clearLiveData.setValue(1)
        }, {
            clearLiveData.setValue(0)
        })

    }
}
