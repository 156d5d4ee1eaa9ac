/*
 * Loads data for the sent-history screen through the pay service's queryTopInfo call with an empty
 * parameter map. The request goes through getDataStateCache, keyed by RequestCache.getCacheKey().
 * The call publishes the response's data to loadLiveData on success and switches to the error
 * state on failure.
 */
package com.renvonex.zao.ui.goods.box

import androidx.lifecycle.MutableLiveData
import com.base.app.data.cache.RequestCache
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.HomeBean
import com.renvonex.zao.test.getDataStateCache
import com.google.gson.reflect.TypeToken

class BoxSendHistoryMainViewModel : BaseStateModel() {

    /**
     * Set from it?.data, so observers may receive null when the response or its data is absent.
     */
    var loadLiveData = MutableLiveData<HomeBean>()

    fun loadData() {
        val promise = RetrofitServiceManager.getInstance().getPayService().queryTopInfo(
            hashMapOf()
        )
        promise.getDataStateCache(
            RequestCache.getCacheKey().toString(),
            object : TypeToken<BaseRespBean<HomeBean>>() {}.type, {
                loadLiveData.value = it?.data
            }, {
                showErrorState()
            })
    }

}
