package com.renvonex.zao.ui.recommend

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.RecommendResourceBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataStateCache

/**
 * The mall tab's head: banner, hot makers, capsule, box card, ceramics and the category tabs
 * ([recommendLiveData]; the cached copy when the server fails). [refreshLiveData] tells that a
 * load ended without data; [headerAlphaLiveData] is the header's opacity (0..255).
 */
class GoodsBaseViewModel : BaseStateModel() {
    val recommendLiveData = MutableLiveData<RecommendResourceBean>()
    val refreshLiveData = MutableLiveData<Any>()
    val headerAlphaLiveData = MutableLiveData<Int>()

    fun loadData() {
        RetrofitServiceManager.getInstance().getService().getRecommendResource(mapOf())
            .getDataStateCache("mall_resource", object : TypeToken<BaseRespBean<RecommendResourceBean>>() {}.type, {
                it?.getData()?.let { data -> recommendLiveData.value = data } ?: refreshLiveData.setValue(null)
            }, {
                refreshLiveData.value = null
                showErrorState()
            })
    }

    /** The mall is on screen again: its header shows opaque. */
    fun onPageVisible() {
        headerAlphaLiveData.value = 255
    }
}
