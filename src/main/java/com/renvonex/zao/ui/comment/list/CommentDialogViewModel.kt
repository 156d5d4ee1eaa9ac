/*
 * Builds a request for one page of ten replies to a target and passes the call to getDataState
 * with a success block and a failure block. The success block rewrites reply and hot contents
 * through transferContent, and the failure block only acts on the first page.
 */
package com.renvonex.zao.ui.comment.list

import com.renvonex.zao.test.getDataState
import com.core.middleware.util.text.transferContent
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.net.RetrofitServiceManager
import java.util.HashMap

class CommentDialogViewModel : BaseStateModel() {

    fun load(pageNum: Int, targetId: Int, type: Int) {
        val service = RetrofitServiceManager.getInstance().getService()
        val hashMap = HashMap<String, Any>()
        hashMap["pageNum"] = pageNum
        hashMap["pageSize"] = 10
        hashMap["targetId"] = targetId
        hashMap["type"] = type

        getDataState(service.queryThreadAllReplyList(hashMap), {
            val size = it?.data?.replys?.size ?: 0
            // Hot entries are converted only when replies is non-empty, so a page with hots but no
            // replies keeps its raw hot content.
            if (size > 0) {
                it?.data?.apply {
                    replys?.forEach { reply ->
                        reply.content = reply.content.transferContent()
                    }
                    hots?.forEach { hot ->
                        hot.content = hot.content.transferContent()
                    }
                }
            }
        }, {
            // A failure on a later page leaves the list as it is, so only page 1 calls reload.
            if (pageNum == 1) {
                reload()
            }
        })
    }
}
