/*
 * Sends three requests through the Retrofit service, each handled by getDataState with a success
 * callback and a failure callback. Tag results go to tagLiveData, a published good goes to
 * publishLiveData, and an update reports only through its callback. Both publish and update also
 * record a statistics event when they succeed.
 */
package com.renvonex.zao.ui.publish.good.publish

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.publish.good.bean.PublishGoodPra
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean

class GoodPublishViewModel :
    BaseStateModel() {
    var tagLiveData: MutableLiveData<List<String>?> = MutableLiveData()

    var publishLiveData: MutableLiveData<PublishGoodSuccBean?> = MutableLiveData()

    fun loadTags() {
        RetrofitServiceManager.getInstance().service.listFinenessTags.getDataState({
            tagLiveData.value = it?.data
        }, {
            // A failed tag load switches the screen to its error state instead of showing a toast.
            showErrorState()
        })
    }

    fun publishGood(bean: PublishGoodPra, runFunc: () -> Unit) {
        RetrofitServiceManager.getInstance().service.sendUserGoods(bean).getDataState({
            publishLiveData.value = it?.data
            StatisticsHelper.trackPublishGood(it?.data?.goodsId, it?.data?.goodsName, it?.data?.price?.toInt(), it?.data?.shippingFee)
            // runFunc runs on both the success and the failure path, so the caller always learns
            // that the request has ended.
            runFunc()
        }, {
            runFunc()
            // Shows the message passed to the failure callback when it is non-null, otherwise the
            // fixed fallback text.
            it?.also { ToastUtils.showToast(it) } ?: ToastUtils.showToast("发布失败")
        })

    }

    fun updateGood(bean: PublishGoodPra, runFunc: (Boolean, Int) -> Unit) {

        RetrofitServiceManager.getInstance().service.updatePublishGoods(bean).getDataState({
            // The callback gets (true, id) only when data is non-null, while the tracking call
            // below still runs.
            it?.data?.apply { runFunc(true, id) }
            StatisticsHelper.trackUpdateGood(it?.data?.goodsId, it?.data?.goodsName, it?.data?.price?.toInt(), it?.data?.shippingFee)
        }, {
            // A failure always reports (false, 0), so the caller can tell it apart by the flag.
            runFunc(false, 0)
            it?.also { ToastUtils.showToast(it) } ?: ToastUtils.showToast("更改失败")
        })
    }
}
