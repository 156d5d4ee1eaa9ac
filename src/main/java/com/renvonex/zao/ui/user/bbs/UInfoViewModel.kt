/*
 * Loads a user's profile and the follow suggestions through the Retrofit service. Results are
 * stored on fields, and the profile is also pushed to userLiveData for observers.
 */
package com.renvonex.zao.ui.user.bbs

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.PageListBean
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.bean.UsendBaseBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** A user's page: the user ([userLiveData]) and the users the viewer may follow next ([searchUserBean]). */
class UInfoViewModel : BaseStateModel() {
    val userLiveData = MutableLiveData<UsendBaseBean>()
    var usendBean: UsendBaseBean? = null
    var searchUserBean: PageListBean<SearchUserInfo>? = null

    fun loadUserInfo(targetUserId: Int, sourceType: Int) {
        RetrofitServiceManager.getInstance().getService()
            .queryUserInfo(hashMapOf("targetUserId" to targetUserId, "sourceType" to sourceType))
            .getDataState({
                // Set on every success, even when data is null, so this field can become null
                // while userLiveData keeps its last value.
                usendBean = it?.data
                // Only non-null data is posted, so observers never receive null here.
                it?.data?.let { bean -> userLiveData.value = bean }
            }, { showErrorState() })
    }

    fun loadAttentionList(targetUserId: Int) {
        RetrofitServiceManager.getInstance().getService()
            .queryRecommendUsers(hashMapOf("targetUserId" to targetUserId))
            .getDataState({ searchUserBean = it?.data }, {})
    }
}
