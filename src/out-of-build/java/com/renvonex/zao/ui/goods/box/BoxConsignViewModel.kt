/*
 * Loads one page of box goods, filtered and sorted by the caller's options, and publishes that
 * page's items. The page number comes from the inherited pageInfo. On success it updates hasMore
 * and hands the data to onDataLoaded; on failure it calls retryLoad.
 */
package com.renvonex.zao.ui.goods.box

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.UserBoxInfoBean
import com.renvonex.zao.test.getDataState

class BoxConsignViewModel : BaseListViewModel() {
    var loadTopicLiveData: MutableLiveData<List<UserBoxInfoBean>> = MutableLiveData()
    fun loadBoxConsign(priceDesc: Boolean? = null, timeDesc: Boolean? = null, searchKey: String? = null, category: String? = null, lowPrice: Int? = null, highPrice: Int? = null) {

        // Every key is always sent, with absent filters as empty strings: lowPrice=null,
        // highPrice=500 sends lowPrice "" and highPrice 500.
        val observable = RetrofitServiceManager.getInstance().getService().queryBoxGoods(
            hashMapOf(
                "pageNum" to pageInfo.pageNum,
                "pageSize" to "10",
                "keywords" to (searchKey ?: ""),
                "category" to (category ?: ""),
                "highPrice" to (highPrice ?: ""),
                "lowPrice" to (lowPrice ?: ""),
                "priceDesc" to (priceDesc ?: ""),
                "timeDesc" to (timeDesc ?: "")
            )
        )
        observable.getDataState({
            loadTopicLiveData.value = it?.data?.list
            // Any non-empty page keeps hasMore true, so paging stops only after an empty page; a
            // null body or list counts as 0.
            pageInfo.hasMore = (it?.data?.list?.size ?: 0) > 0
            onDataLoaded(it?.data)
        }, {
            retryLoad()
        })

    }
}
