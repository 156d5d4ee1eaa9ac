/*
 * Fetches one listing by id, feeding both the base list callbacks and [publishGood], and deletes a
 * listing with a yes/no callback.
 */
package com.renvonex.zao.ui.publish.good.showPublish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean

/** One personal listing ([getPublishGoodLiveData]) and its deletion. */
class ShowPublishViewModel : BaseListViewModel() {
    private val publishGood = MutableLiveData<PublishGoodSuccBean?>()

    fun getPublishGoodLiveData(): LiveData<PublishGoodSuccBean?> = publishGood

    fun load(publishId: String) {
        getDataState(RetrofitServiceManager.getInstance().service.queryUserGoodsDetail(mapOf("id" to publishId)), {
            // One listing is the whole list, so there is never a next page.
            pageState.hasMore = false
            onLoadSuccess(it?.data)
            // A missing listing is set as null as well.
            publishGood.value = it?.data
        }) { onLoadFailed(null) }
    }

    fun deletePublishGood(id: Int, result: (Boolean) -> Unit) {
        // The callback gets true only when the request succeeds.
        getDataState(RetrofitServiceManager.getInstance().service.deletePublishGood(mapOf("id" to id)), { result(true) }) {
            result(false)
        }
    }
}
