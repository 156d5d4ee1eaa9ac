/*
 * Sends badge requests through the shared Retrofit service with parameters in a map. Badge-wall
 * data goes to loadLiveData, and either a null payload or the failure callback calls onLoadFailed.
 */
package com.renvonex.zao.ui.badge

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.middleware.bean.BadgeWallBean
import com.renvonex.zao.test.getDataState

class BadgeViewModel : BaseListViewModel() {
    var loadLiveData = MutableLiveData<BadgeWallBean>()

    /**
     * 加载用户勋章墙
     */
    fun loadBadgeWall(userId: Int?, self: Int?, tag: Int = 0) {
        val hashMap = HashMap<String, Any>()
        // Null arguments take defaults, so the map never holds null: a null userId is sent as 0
        // and a null self as 2.
        hashMap["userId"] = userId ?: 0
        hashMap["self"] = self ?: 2
        hashMap["tag"] = tag
        RetrofitServiceManager.getInstance().getService()
            .queryBadgeWall(hashMap)
            .getDataState({
                it?.data?.let { data ->
                    loadLiveData.setValue(data)
                }
                if (it?.data == null) {
                    onLoadFailed()
                }
            }, {
                onLoadFailed()
            })
    }


    /**
     * 设置展示勋章
     */
    fun setShowBadge(badgeId: Int = -1) {
        val hashMap = HashMap<String, Any>()
        hashMap["badgeId"] = badgeId
        RetrofitServiceManager.getInstance().getService()
            .setFirstBadge(hashMap)
            .getDataState({

            }, {
                // setShowBadge never touches loadLiveData; only its failure callback has an
                // effect, through onLoadFailed.
                onLoadFailed()
            })
    }
}
