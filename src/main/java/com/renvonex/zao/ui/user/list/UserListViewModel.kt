/*
 * Fetches one page of follows or fans and passes it to the base view model's onDataLoaded, or
 * calls onLoadError on failure.
 */
package com.renvonex.zao.ui.user.list

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class UserListViewModel : BaseListViewModel() {
    fun loadData(userId: Int, sourceType: Int = 0, mType: Int = 0) {
        val service = RetrofitServiceManager.getInstance().payService
        val map: MutableMap<String, Any> = HashMap()
        map["pageNum"] = page.pageNum
        map["pageSize"] = "10"
        map["sourceType"] = sourceType
        // A userId of 0 is left out of the request map.
        if (userId != 0) {
            map["userId"] = userId
        }
        // mType 0 requests follows and any other value requests fans. In both cases Elvis binds
        // tighter than !=, so hasMore is (size ?: 0) != 0. For example, a 10-item page gives true,
        // and an empty or null list gives false.
        if (mType == 0) {
            service.getFollows(map)
                .getDataState(success = {
                    page.hasMore = it?.data?.list?.size ?: 0 != 0
                    onDataLoaded(it?.data)
                }, fail = { onLoadError(null) })
        } else {
            service.getfans(map)
                .getDataState(success = {
                    page.hasMore = it?.data?.list?.size ?: 0 != 0
                    onDataLoaded(it?.data)
                }, fail = { onLoadError(null) })
        }

    }
}
