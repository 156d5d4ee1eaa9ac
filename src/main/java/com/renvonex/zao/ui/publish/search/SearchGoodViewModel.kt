/*
 * Sends paged keyword searches and a per-goods check, and passes search results into the base list
 * view model's paging callbacks.
 */
package com.renvonex.zao.ui.publish.search

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class SearchGoodViewModel : BaseListViewModel(){

    var searchLiveData: MutableLiveData<SearchBaseBean> = MutableLiveData()

    fun loadData(key: String?){
        val map = HashMap<String, Any>()
        // The page number comes from the shared page info, so each call requests whichever page
        // the base model is tracking. A null key is sent as an empty keyword.
        map["pageNum"] = getPageInfo().getPageNum()
        map["pageSize"] = "20"
        map["keyword"] = key ?: ""
        getDataState(RetrofitServiceManager.getInstance().getService().searchForThread(map),{
            //当所搜到的数据相等与0时，就不显示更多
            getPageInfo().setHasMore((it?.data?.list?.size ?: 0) != 0)
            onDataLoaded(it?.data)
        }){ onLoadFailed(null) }
    }
    /**
     * On success checkFunc receives the result, which may be null. On failure checkFunc is not
     * called, and any non-null message is shown as a toast.
     */
    fun checkUserGoods(goodsId: Int, checkFunc: (Boolean?) -> Unit) {
        getDataState(RetrofitServiceManager.getInstance().getService().checkUserGoods(goodsId), {
            checkFunc(it?.data)
        }, { if (it != null) ToastUtils.show(it) })
    }
}
