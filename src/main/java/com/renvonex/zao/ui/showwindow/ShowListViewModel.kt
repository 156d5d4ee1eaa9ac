/*
 * Fetches a post's detail together with its first page of comments, merges the two results, and
 * publishes the outcome through LiveData fields that a view observes. Removal requests and a paged
 * recommendation list use the same Retrofit service. Paging state lives in the inherited pages
 * object, so each successful loadRecommendData call advances pageNum for the next call.
 */
package com.renvonex.zao.ui.showwindow

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.bean.CodeBean
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.test.getDataState
import com.renvonex.middleware.net.BindingHolder
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager

class ShowListViewModel : BaseListViewModel() {

    var loadStatus = MutableLiveData<ShowBaseBean>()
    var tidsLoadLiveData = MutableLiveData<List<HomeGoodItem>>()
    var removeTidLiveData = MutableLiveData<Int>()
    var errorStatus = MutableLiveData<CodeBean>()
    var loadRecommendData = MutableLiveData<List<ShowBaseBean>>()

    fun removeTid(tid: Int, type: Int) {
        RetrofitServiceManager.getInstance().service.deleteThreadInfo(
            hashMapOf("type" to type, "targetId" to tid)
        ).getDataState({
            // Observers get only the constant 1 as a success signal; the removed tid is not passed
            // along.
            removeTidLiveData.value = 1
        }, {
            it?.let {
                ToastUtils.show(it)
            }
        })
    }

    /**
     * 加载数据
     */
    fun loadData(id: Int, isDisplay: Boolean) {
        val thread = RetrofitServiceManager.getInstance().service.queryShowDetail(
            hashMapOf("id" to id, "queryFirstLevelReply" to "1")
        )
        // type is 2 when isDisplay is true and 0 otherwise; page 1 is requested with at most one
        // reply per comment.
        val reply = RetrofitServiceManager.getInstance().service.queryComments(
            hashMapOf(
                "targetId" to id,
                "type" to if (isDisplay) 2 else 0,
                "pageNum" to "1",
                "limitReplyCount" to 1,
                "queryFirstLevelReply" to "1"
            )
        )
        BindingHolder.combine(this, thread, reply, {
            loadStatus.value = null
        }) {
            val (threadBean, replyBean) = it
            // Detail is published only when both responses succeed, and the reply data is attached
            // to the thread data first so observers receive a single object.
            if (threadBean != null && threadBean.isSuccess &&
                replyBean != null && replyBean.isSuccess
            ) {
                threadBean.data?.replyInfo = replyBean.data
                loadStatus.value = threadBean.data
            } else {
                // An ALERT_MESSAGE code goes to errorStatus with its message instead of clearing
                // loadStatus; any other failure, including a null thread response, posts null.
                if (threadBean != null && threadBean.code == "ALERT_MESSAGE") {
                    errorStatus.value = CodeBean(threadBean.code, threadBean.errorMsg)
                } else {
                    loadStatus.value = null
                }
            }
        }
    }

    fun loadRecommendData(id: Int) {
        RetrofitServiceManager.getInstance().service.queryThreadListByThread(
            hashMapOf("threadId" to id, "pageNum" to pages.pageNum, "pageSize" to "10")
        ).getDataState({
            // An empty or missing page ends paging. For example, a 10-item result on page 1 keeps
            // hasMore true and sets pageNum to 2.
            pages.hasMore = (it?.data?.size ?: 0) != 0
            pages.pageNum = pages.pageNum + 1
            it?.data?.let {
                loadRecommendData.value = it
            }
        }) {
            // Failures go to the base class's loadFailed and leave pages unchanged.
            loadFailed(null)
        }
    }
}
