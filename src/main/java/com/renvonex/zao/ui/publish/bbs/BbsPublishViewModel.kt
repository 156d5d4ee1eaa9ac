/*
 * Builds the post's fields into one map, sends it through the shared service and hands the outcome
 * to [publishLiveData] on success and on failure alike.
 */
package com.renvonex.zao.ui.publish.bbs

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** Sends a post; [publishLiveData] gets the new post's id, or null when sending failed. */
class BbsPublishViewModel : BaseStateModel() {
    val publishLiveData = MutableLiveData<Int?>()

    fun publishThread(content: String, pics: List<String>, videoUrl: String?, tagId: Int, goodsId: Int?) {
        // Null goodsId and videoUrl are still put in the map as keys.
        val params = hashMapOf<String, Any?>("content" to content, "pics" to pics, "videoUrl" to videoUrl,
            "tagId" to tagId, "goodsId" to goodsId)
        getDataState(RetrofitServiceManager.getInstance().service.publishThread(params), {
            publishLiveData.value = it?.data
        }) { publishLiveData.value = null }
    }
}
