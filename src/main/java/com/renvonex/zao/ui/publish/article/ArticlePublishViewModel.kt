package com.renvonex.zao.ui.publish.article

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.CommentBaseBean
import com.renvonex.zao.bean.PublishBean
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/**
 * Sends an article ([publishSuccess] gets 1 when it is published, -1 when sending failed), and
 * loads one for its page: the article ([detailData]; [deleteData] when it is gone or deleted) and its
 * comments page by page ([commentData] holds every page loaded).
 */
class ArticlePublishViewModel : BaseListViewModel() {
    val publishSuccess = MutableLiveData<Int>()

    fun publishArticle(bean: PublishBean, type: Int, status: Int) {
        val params = hashMapOf<String, Any?>("title" to bean.title, "content" to bean.content,
            "tagIds" to bean.tagList?.map { it.id }, "type" to type, "status" to status)
        getDataState(RetrofitServiceManager.getInstance().service.publishArticle(params), { publishSuccess.value = 1 }) {
            publishSuccess.value = -1
        }
    }

    val detailData = MutableLiveData<ShowBaseBean>()
    val commentData = MutableLiveData<CommentBaseBean>()
    val hasMoreData = MutableLiveData<Boolean>()
    val deleteData = MutableLiveData<Int>()
    val paging = Paging()

    fun loadDetail(id: Int) {
        RetrofitServiceManager.getInstance().service.queryShowDetail(hashMapOf("id" to id, "queryFirstLevelReply" to "1"))
            .getDataState({
                paging.hasMore = it?.data?.replyInfo?.hasMore == true
                detailData.value = it?.data
            }, { _, code -> if (code == "ALERT_MESSAGE") deleteData.value = 1 else detailData.value = null }, true)
    }

    /** Takes the article [id] down (deleteThreadInfo's [type]); [deleteData] tells when it is gone. */
    fun deleteThread(id: Int, type: Int) {
        RetrofitServiceManager.getInstance().service.deleteThreadInfo(hashMapOf("type" to type, "targetId" to id))
            .getDataState({ deleteData.value = 1 }, {})
    }

    /** The first page of the comments again. */
    fun loadComments(id: Int) {
        paging.page = 1
        loadMoreComments(id)
    }

    /** The comments' page [Paging.page], added to those loaded. */
    fun loadMoreComments(id: Int) {
        val page = paging.page
        RetrofitServiceManager.getInstance().service.queryComments(hashMapOf("targetId" to id, "type" to 0, "pageNum" to page))
            .getDataState({
                val data = it?.data ?: return@getDataState
                if (page > 1) data.replys = ArrayList(commentData.value?.replys.orEmpty() + data.replys.orEmpty())
                paging.hasMore = data.hasMore
                hasMoreData.value = data.hasMore
                commentData.value = data
            }, { if (page > 1) paging.page = page - 1 })
    }

    /** Which page of comments comes next, and whether there is one. */
    class Paging(var page: Int = 1, var hasMore: Boolean = false) {
        fun canLoadMore() = hasMore
    }
}
