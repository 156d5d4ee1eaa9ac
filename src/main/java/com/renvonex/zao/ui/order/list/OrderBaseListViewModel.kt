/*
 * Loads header data for the current user and posts it to loadLiveData. Results go through a cache
 * keyed by user id. A failure switches the model to its error state.
 */
package com.renvonex.zao.ui.order.list

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.HomeBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataStateCache
import com.renvonex.middleware.user.UserManager
import com.google.gson.reflect.TypeToken

class OrderBaseListViewModel : BaseStateModel() {
    var loadLiveData = MutableLiveData<HomeBean?>()

    fun loadData() {
        RetrofitServiceManager.getInstance().service.run {
            var params = HashMap<String, Any?>()
            // Captures the generic response type so the cached body can be parsed as
            // BaseRespBean<HomeBean>.
            val type = object : TypeToken<BaseRespBean<HomeBean>>(){}.type
            val key = "${UserManager.instance.getUserId()}"
            // The params map is sent empty. A null body or data posts null.
            this.queryTopInfo(params).getDataStateCache(key, type, success = {
                loadLiveData.value = it?.data
            }, fail = {
                showErrorState()
            })
        }
    }
}
