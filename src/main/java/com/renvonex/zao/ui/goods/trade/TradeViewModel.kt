/*
 * Requests pages of on-sale goods, sorted by orderBy and asc, and feeds each result to the base
 * list's paging and success hooks. loadC2CShow also publishes the page to loadTopicLiveData and
 * reports errors via onLoadError, while loadC2C reports them via onLoadFailed(null).
 */
package com.renvonex.zao.ui.goods.trade

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.TradeBean
import com.renvonex.zao.test.getDataState
import java.util.HashMap

class TradeViewModel : BaseListViewModel() {
    /**
     * Holds the latest page from loadC2CShow only, because loadC2C never sets it.
     */
    var loadTopicLiveData = MutableLiveData<TradeBean>()

    fun loadC2CShow(asc: Boolean=false, orderBy: Int=1) {
        val service = RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any>()
        map["pageFrom"] = pageInfo().currentPage()
        // The page size is sent as the string "10", while the page number comes from pageInfo.
        map["pageSize"] = "10"
        map["orderBy"] = orderBy
        map["asc"] = asc
        val request=service.queryOnSellGoodsList(map)
        request.getDataState({
            loadTopicLiveData.value=it?.data
            // more pages exist only while the last page was not empty
            val size = it?.data?.list?.size ?:0
            pageInfo().updateHasMore(size > 0)
            onLoadSuccess(it?.data)

        }
        , {
            onLoadError()

        })
    }
    fun loadC2C(asc: Boolean=false, orderBy: Int=1) {
        val service = RetrofitServiceManager.getInstance().getService()
        val map = HashMap<String, Any>()
        map["pageFrom"] = pageInfo().currentPage()
        map["pageSize"] = "10"
        map["orderBy"] = orderBy
        map["asc"] = asc
        val request=service.queryOnSellGoodsList(map)
        request.getDataState({
            // A null response, data or list counts as zero items, so hasMore becomes false.
            val size = it?.data?.list?.size ?:0
            pageInfo().updateHasMore(size > 0)
            onLoadSuccess(it?.data)
        }
            , {
                onLoadFailed(null)
            })
    }



}
