/*
 * Fetches the info category index, publishes it through searchLiveV2Data and caches it, falling
 * back to the cached list when the request fails. cataErrorLiveData fires only after a failed
 * request finds no cached list.
 */
package com.renvonex.zao.ui.info.index

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.InfosIndexBaseBean
import com.renvonex.zao.test.getDataState
import com.google.gson.reflect.TypeToken
import com.renvonex.common.cache.CacheStore
import com.renvonex.zao.net.RetrofitServiceManager

class InfoIndexViewModel : BaseStateModel() {
    var cataErrorLiveData = MutableLiveData<Any>()
    var searchLiveV2Data = MutableLiveData<List<InfosIndexBaseBean>>()

    fun loadDataV2(loadCache: Boolean = false) {
        // Shows any cached list before the request starts, without signalling an error when
        // nothing is cached.
        if (loadCache) loadCache(false)
        val infoCategoryIndexV2 =
            RetrofitServiceManager.getInstance().service.infoCategoryIndexV2(
                HashMap()
            )

        getDataState(infoCategoryIndexV2, success = {
            if (it!=null && it.data?.isNullOrEmpty()==true)return@getDataState
            // Only publish and cache when the first category has entries
            if ((it?.data?.get(0)?.list?.size ?: 0) > 0) {
                CacheStore.putList(CacheStore.cacheKey(), it?.data)
                searchLiveV2Data.value = it?.data
            }
        }, error = {
            loadCache(true)
        })
    }

    fun loadCache(showError: Boolean) {
        val cacheKey = CacheStore.cacheKey()
        val getList =
            CacheStore.getList(cacheKey, object : TypeToken<List<InfosIndexBaseBean>>() {}.type) as List<InfosIndexBaseBean>?
        if (getList != null)
            searchLiveV2Data.value = getList
        else if (showError) {
            // Setting null still notifies observers, so the event matters here and its value does
            // not.
            cataErrorLiveData.value = null
        }
    }
}
