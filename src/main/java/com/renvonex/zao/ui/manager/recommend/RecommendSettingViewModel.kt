/*
 * Reads and changes the recommendation open status through CommonService, sending the device ID
 * with each request. getOpenStatus publishes the response data to liveData, which the fragment
 * observes. setRecommendStatus sends the new status and leaves liveData unchanged.
 */
package com.renvonex.zao.ui.manager.recommend

import com.renvonex.zao.bean.RecommendSetBean
import com.renvonex.zao.net.CommonService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getData
import com.renvonex.zao.test.getDataState

import androidx.lifecycle.MutableLiveData

import com.renvonex.middleware.app.Zao
import com.renvonex.middleware.device.HPDeviceInfo
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseStateModel

class RecommendSettingViewModel : BaseStateModel() {

    val service: CommonService

    init {
        service = RetrofitServiceManager.getInstance().getCommonService()
    }
    var liveData = MutableLiveData<RecommendSetBean>()


    fun setRecommendStatus(openStatus: Int) {
        val params = HashMap<String, Any>()
        params[""] = HPDeviceInfo.getDeviceID(Zao.getInstance())
        params["openStatus"] = openStatus
        // The first callback is empty, so a successful change does not refresh liveData. A message
        // passed to the second callback is shown as a toast.
        getDataState(service.recommendOpen(params), {}, {
            it?.let { it1 -> ToastUtils.show(it1) }
        })
    }

    fun getOpenStatus() {
        val params = HashMap<String, Any>()
        params[""] = HPDeviceInfo.getDeviceID(Zao.getInstance())
        getData(service.getOpenStatus(params), { t ->
            liveData.value = t?.data
        }) { }
    }
}
