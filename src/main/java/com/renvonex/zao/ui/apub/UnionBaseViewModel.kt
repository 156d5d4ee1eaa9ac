/*
 * Requests top info from the pay service's queryTopInfo with empty parameters, passing the call to
 * getDataStateCache together with a cache key and the response type. The unwrapped data goes into
 * loadLiveData, and an error calls showError.
 */
package com.renvonex.zao.ui.apub

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.HomeBean
import com.renvonex.zao.common.cache.CacheKeyHelper
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataStateCache

class UnionBaseViewModel : BaseStateModel() {

    var loadLiveData = MutableLiveData<HomeBean>()

    fun loadData() {
        getDataStateCache(
            RetrofitServiceManager.getInstance()
                .getPayService()
                .queryTopInfo(
                    HashMap<String, Any>()
                ),
            CacheKeyHelper.getCacheKey().toString(),
            object : TypeToken<BaseRespBean<HomeBean>>() {}.type,
            success = {
                loadLiveData.setValue(it?.data)
            },
            error = {
                showError()
            }
        )
    }
}
