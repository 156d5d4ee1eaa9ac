/*
 * Requests one page of ten threads linked to a goods id, using the page number from the shared
 * page info, and posts either the response data or an error.
 */
package com.renvonex.zao.ui.bbs.gthread

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class GBbsViewModel : BaseListViewModel() {

    var tids = arrayListOf<Int>()

    fun loadData(goodsId: Int) {
        RetrofitServiceManager.getInstance().getService().associateThread(HashMap<String, Any>().apply {
            this["pageNum"] = getPageInfo().getPageNum()
            this["pageSize"] = "10"
            this["goodsId"] = goodsId
        }).getDataState({
            val list = it?.data?.outPageDto?.list?.size ?: 0
            // hasMore is true whenever the page has at least one item (3 items gives true), and
            // false when the list is empty or missing.
            getPageInfo().setHasMore(list > 0)
            postSuccess(it?.data)
        }, {
            postError(null)
        })
    }

}
