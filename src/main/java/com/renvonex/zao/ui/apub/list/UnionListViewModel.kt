/*
 * Requests preSaleTimeLine for a year and month through the pay service and routes the list or
 * failure into the base list view model's load callbacks.
 */
package com.renvonex.zao.ui.apub.list

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState

class UnionListViewModel:BaseListViewModel() {

    var clearLiveData = MutableLiveData<Int>()

    fun loadData(year:String,month:String){
        RetrofitServiceManager.getInstance().payService
                .preSaleTimeLine(hashMapOf<String,Any>(Pair("year",year),Pair("month",month)))
                .getDataListState({
                    // Loading is switched off first; onLoadSuccess receives null when the response
                    // itself is null.
                    getLoadState().setLoading(false)
                    onLoadSuccess(it?.data)
                },{
                    onLoadError(null)
                })
    }
}
