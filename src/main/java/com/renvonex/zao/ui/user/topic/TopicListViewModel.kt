/*
 * Loads a user's topic list page by page from either the followed-topics or the all-topics
 * endpoint, both reporting through getDataState into setData or onLoadError.
 */
package com.renvonex.zao.ui.user.topic

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class TopicListViewModel : BaseListViewModel() {

    /**
     * @param mType 0 关注的话题 1 所有话题
     */
    fun loadData(userId: Int, sourceType: Int = 0, mType: Int = 0) {
        val service = RetrofitServiceManager.getInstance().service
        val map: MutableMap<String, Any> = HashMap()
        map["pageNum"] = pager.pageNum
        map["pageSize"] = "10"
        // A userId of 0 leaves the key out of the request.
        if (userId != 0) {
            map["userId"] = userId
        }
        // Only mType 0 selects followed topics, and any other value, not just 1, loads all topics.
        if (mType == 0){
            getDataState(service.getFollowedTopics(map), {
                // A null or empty list sets hasMore to false.
                pager.setHasMore((it?.data?.list?.size ?: 0) != 0)
                setData(it?.data)
            }, {
                onLoadError(null)
            })
        }
        else {
            getDataState(service.getAllTopics(map), {
                pager.setHasMore((it?.data?.list?.size ?: 0) != 0)
                setData(it?.data)
            }, {
                onLoadError(null)
            })
        }
    }
}
