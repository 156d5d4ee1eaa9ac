/*
 * Fetches the goods in the user's box into the inherited list-loading flow, and submits selected
 * box-goods ids for recycling. loadData sends an empty query map and passes the response data to
 * onDataLoaded, or calls onLoadFailed on failure. recycle publishes the response body to
 * recycleLiveData, or reports the failure through showError.
 */
package com.renvonex.zao.ui.goods.box

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.RecycleResp
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

class BoxRecycleViewModel : BaseListViewModel() {
    var recycleLiveData: MutableLiveData<RecycleResp> = MutableLiveData()
    var openRecycleLiveData: MutableLiveData<Int> = MutableLiveData()

    fun loadData() {
        val payService = RetrofitServiceManager.getInstance().getService()
        payService.getGoodsInBox(
            hashMapOf(
            )
        ).getDataListState(
            {
                onDataLoaded(it?.data)
            },
            {
                onLoadFailed(null)
            }
        )
    }

    fun recycle(boxGoodsIds: ArrayList<Int>) {
        RetrofitServiceManager.getInstance().getService().recycle(
            hashMapOf("boxGoodsIds" to boxGoodsIds)
        ).getDataState(
            {
                // Setting value rather than calling postValue means this callback must run on the
                // main thread.
                recycleLiveData.value = it?.data
            },
            {
                showError(it)
            }
        )
    }
}
