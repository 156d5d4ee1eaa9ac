/*
 * Feeds sign-in data into the list state inherited from BaseListViewModel, either from a network
 * query or from a RecommendBean already in hand, and shows the reply of an app-store redirect
 * request as a toast.
 */
package com.renvonex.zao.ui.sign

import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.RecommendBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class SignViewModel : BaseListViewModel() {
    fun clickRedirectAppStore() {
        // The first callback is empty; the second shows its message as a toast only when it is
        // non-null.
        RetrofitServiceManager.getInstance().getService().redirectAppStore().getDataState({}) {
            it?.let { msg -> ToastUtils.show(msg) }
        }
    }
    fun loadData(
        category: Int = 0,
        sortCategory: Int = 1,
        sortType: Int = 1,
        ziying: Boolean = false,
    ) {
        val params = HashMap<String, Any>()
        params["type"] = 1
        // Success passes the reply's data to loadSuccess, and the other path reports loadFailed
        // with no message.
        RetrofitServiceManager.getInstance().getService().querySignInfo(params).getDataState({
            loadSuccess(it?.data)
        }) {
            loadFailed(null)
        }
    }

    fun loadFromCacheData(recommendBean: RecommendBean?) {
        loadSuccess(recommendBean)
        // A null bean or null list counts as size 0, so hasData is set to false.
        val size = recommendBean?.list?.size ?: 0
        getListState().setHasData(size > 0)
    }
}
