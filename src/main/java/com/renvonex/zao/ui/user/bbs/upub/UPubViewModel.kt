/*
 * Loads one page of the bbs list for a given user and action type through the API service, then
 * branches on the response code. A success code hands the page to the base list's loadSuccess, a
 * forbidden code stops paging and posts to forbidLiveData, and any other code or a failed call
 * goes to loadFail.
 */
package com.renvonex.zao.ui.user.bbs.upub

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getData

class UPubViewModel : BaseListViewModel() {
    var tids = ArrayList<Int>()
    var forbidLiveData = MutableLiveData<Int>()

    fun loadData(queryUserId: Int, actionType: Int) {
        val api = RetrofitServiceManager.getInstance().apiService
        val param = HashMap<String, Any>()
        param["pageNum"] = target.pageNum
        param["pageSize"] = "10"
        param["type"] = 1
        param["actionType"] = actionType
        param["queryUserId"] = queryUserId
        val apiData = api.queryListBbs(param)

        getData(apiData, success = {
            if (it?.code == AppSettings.successCode) {
                // Elvis binds tighter than the comparison here, so a null list counts as size 0;
                // e.g. 10 items gives true, while 0 items or a null list gives false.
                target.hasMore = it?.data?.list?.size ?: 0 > 0
                loadSuccess(it?.data)
            } else if (it?.code == AppSettings.forbiddenCode) {
                // Access refused: stop paging and tell the observers
                target.hasMore = false
                forbidLiveData.setValue(1)
            } else {
                loadFail(null)
            }
        }, fail = {
            loadFail(null)
        })
    }
}
