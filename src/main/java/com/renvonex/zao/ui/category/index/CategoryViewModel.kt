/*
 * Loads the category menu for the current user and publishes the result to observers. loadData
 * builds the request and a per-user cache key, then hands both to getDataStateCache. Success posts
 * the response data to searchLiveData, and failure posts null to searchErrorLiveData.
 * loadFromCache lets a caller push an already-held bean through the same LiveData.
 */
package com.renvonex.zao.ui.category.index

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.CategoryBaseBean
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataStateCache
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import io.reactivex.rxjava3.core.Observable

class CategoryViewModel : BaseStateModel() {

    var searchLiveData = MutableLiveData<CategoryBaseBean>()

    var searchErrorLiveData = MutableLiveData<Any>()

    /**
     * 加载分类数据
     */
    fun loadData(category: Int? = null) {
        val service: PayService = RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any?>()
        // When category is omitted, the parameter is left out of the request map entirely.
        if (category != null) {
            map["category"] = category
        }
        val type: Type = object : TypeToken<BaseRespBean<CategoryBaseBean>>() {}.type
        // The key joins user id and category, for example user 7 and category 3 give "7_3", while
        // a null category gives "7_null".
        val cacheKey: String = UserManager.getUserId().toString() + "_" + category
        val request: Observable<BaseRespBean<CategoryBaseBean>> = service.getAllMenuGoods(map)

        // Callbacks set LiveData.value directly, which must happen on the main thread.
        request.getDataStateCache(cacheKey, type, success = { res ->
            searchLiveData.value = res?.data
        }, fail = {
            searchErrorLiveData.value = null
        })
    }

    fun loadFromCache(categoryBaseBean: CategoryBaseBean) {
        searchLiveData.value = categoryBaseBean
    }
}
