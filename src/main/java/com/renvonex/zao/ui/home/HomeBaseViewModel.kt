/*
 * Requests the home tab categories for a category from the shared Retrofit service, passes a
 * per-category cache key along, and publishes the returned list through LiveData or reports
 * failure to the base state model.
 */
package com.renvonex.zao.ui.home

import androidx.lifecycle.MutableLiveData
import com.renvonex.common.cache.CacheKeys
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.HomeCategoryTitleInfo
import com.renvonex.zao.test.getDataListCache
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.HashMap

class HomeBaseViewModel : BaseStateModel() {
    /**
     * Subclassing TypeToken keeps the full generic response type at runtime, which a class literal
     * would lose to erasure.
     */
    private class CategoryListToken : TypeToken<BaseRespListBean<HomeCategoryTitleInfo>>()
    /**
     * Receives null when the response or its data is null.
     */
    var loadLiveData: MutableLiveData<List<HomeCategoryTitleInfo>?> = MutableLiveData<List<HomeCategoryTitleInfo>?>()

    fun loadTabData(category: Int?) {
        val retrofit: RetrofitServiceManager = RetrofitServiceManager.getInstance()
        val service = retrofit.getService()
        val params: HashMap<String, Any?> = HashMap()
        /**
         * A null category is sent as an empty string, yet the cache key below appends "null".
         */
        params["category"] = category ?: ""
        val type: Type = CategoryListToken().type
        service.queryTabs(params).getDataListCache(
            CacheKeys.homeTabsKey() + category,
            type,
            success = {
                loadLiveData.setValue(it?.data)
            },
            fail = {
                onRequestFailed()
            })
    }
}
