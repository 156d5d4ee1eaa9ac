/*
 * Fetches hot search keywords and search-page banners for a given type and publishes each list to
 * its own LiveData for observers. Both requests send the type in a map. Both report failure
 * through the shared onLoadFailed, so a failure does not say which request failed.
 */
package com.renvonex.zao.ui.search

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.SearchBannerBean
import com.renvonex.zao.bean.SearchHistoryBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import java.util.HashMap

class SearchHistoryViewModel : BaseStateModel() {
    var loadHotLiveData: MutableLiveData<List<SearchHistoryBean>?> = MutableLiveData()
    var loadBannerLiveData: MutableLiveData<List<SearchBannerBean>?> = MutableLiveData()

    fun loadData(type: Int) {
        RetrofitServiceManager.getInstance().getService().hotSearchKeyWords(HashMap<String, Any>().apply {
            put("type", type)
        }).getDataListState({
            // A null response publishes null, so observers must handle a null list; the same holds
            // for the banner data.
            loadHotLiveData.setValue(it?.data)
        }, {
            onLoadFailed()
        })
    }

    fun loadBanner(type: Int) {
        RetrofitServiceManager.getInstance().getService().searchPageBanner(HashMap<String, Any>().apply {
            put("type", type)
        }).getDataListState({
            loadBannerLiveData.setValue(it?.data)
        }, {
            onLoadFailed()
        })
    }
}
