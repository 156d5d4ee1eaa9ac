package com.renvonex.zao.ui.publish.article

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.PublishBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** Sends an article; [publishSuccess] gets 1 when it is published, -1 when sending failed. */
class ArticlePublishViewModel : BaseStateModel() {
    val publishSuccess = MutableLiveData<Int>()

    fun publishArticle(bean: PublishBean, type: Int, status: Int) {
        val params = hashMapOf<String, Any?>("title" to bean.title, "content" to bean.content,
            "tagIds" to bean.tagList?.map { it.id }, "type" to type, "status" to status)
        getDataState(RetrofitServiceManager.getInstance().service.publishArticle(params), { publishSuccess.value = 1 }) {
            publishSuccess.value = -1
        }
    }
}
