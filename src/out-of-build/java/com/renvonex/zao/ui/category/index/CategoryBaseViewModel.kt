/*
 * Loads all menu goods through PayService and publishes them on two LiveData fields. loadData
 * passes the request, a cache key and a Gson type to getDataStateCache with two callbacks: the
 * first stores the parsed data, the second signals an error.
 */
package com.renvonex.zao.ui.category.index

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.CategoryBaseBean
import com.renvonex.zao.bean.DisplayBean
import com.renvonex.zao.test.getDataStateCache
import com.renvonex.core.config.RequestConfig
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CategoryBaseViewModel : BaseStateModel() {
    var searchLiveData: MutableLiveData<CategoryBaseBean> = MutableLiveData()
    var searchErrorLiveData: MutableLiveData<Any> = MutableLiveData()

    fun loadData() {
        val retrofitServiceManager = RetrofitServiceManager.getInstance()
        val service: PayService = retrofitServiceManager.getService()
        // The map stays empty, so the request carries no parameters.
        val params: HashMap<String, Any> = HashMap()
        // The anonymous TypeToken subclass keeps BaseRespBean<CategoryBaseBean> at runtime, so Gson
        // can parse the inner CategoryBaseBean data despite type erasure.
        val tokenType: Type = object : TypeToken<BaseRespBean<CategoryBaseBean>>() {}.type
        val cacheKey: String = RequestConfig.getCacheKey()
        getDataStateCache(
            service.getAllMenuGoods(params),
            cacheKey,
            tokenType,
            {
                // A null response or null data sets the value to null, so observers must handle
                // null.
                searchLiveData.value = it?.data
            },
            {
                // Only null is ever set here, so observers should react to the emission itself,
                // not its value.
                searchErrorLiveData.value = null
            }
        )
    }
}
