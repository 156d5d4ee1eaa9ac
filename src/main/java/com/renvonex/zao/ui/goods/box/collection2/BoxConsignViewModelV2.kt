/*
 * Fetches one page of box goods with optional sort, keyword, category, price-range and list
 * filters, and publishes the response data through loadTopicLiveDataV2. It reads the page number
 * from the inherited page state and updates that state's hasMore flag before publishing.
 */
package com.renvonex.zao.ui.goods.box.collection2

import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class BoxConsignViewModelV2 : BaseListViewModel() {
    var loadTopicLiveDataV2 = MutableLiveData<UserBoxRespV2>()

    /**
     * Every filter key is always sent, and a null or empty value becomes an empty string. For
     * example, category null with lowPrice 100 sends category "" and lowPrice 100. pageSize is the
     * fixed string "10".
     */
    fun loadBoxConsignV2(
        priceDesc: Boolean? = null,
        timeDesc: Boolean? = null,
        searchKey: String? = null,
        category: String? = null,
        lowPrice: Int? = null,
        highPrice: Int? = null,
        listCode: String? = null,
    ) {
        RetrofitServiceManager.getInstance().getApiService().listBoxGoodsV2(
            hashMapOf<String, Any?>(
                "pageNum" to getPageState().getPageNum(),
                "pageSize" to "10",
                "keywords" to if (searchKey.isNullOrEmpty()) "" else searchKey,
                "category" to if (category.isNullOrEmpty()) "" else category,
                "highPrice" to if (highPrice == null) "" else highPrice,
                "lowPrice" to if (lowPrice == null) "" else lowPrice,
                "priceDesc" to if (priceDesc == null) "" else priceDesc,
                "timeDesc" to if (timeDesc == null) "" else timeDesc,
                "listCode" to if (listCode.isNullOrEmpty()) "" else listCode
            )
        ).getDataState({
            // Any non-empty page, even 3 of 10 items, still marks more pages. Only an empty or
            // missing list stops paging.
            getPageState().setHasMore((it?.data?.dataOfList?.list?.size ?: 0) > 0)
            loadTopicLiveDataV2.value = it?.data
            onDataResult(it?.data)
        }, {
            // On failure the LiveData is left unchanged, so the fragment's observer does not run
            // for this request.
            onDataError()
        })
    }
}
