/*
 * Loads one page of brand goods and hands the result to the list view model as a
 * GoodUnionBaseBean. On the first page, when laodFirst is true, the union header request and the
 * goods search are zipped, so the screen gets the header and the first list in one update. Later
 * pages, or a first page with laodFirst false, call only the search and pass a null header. Both
 * request maps read the pager's current page number, so the pager must hold the wanted page before
 * loadData runs.
 */
package com.renvonex.zao.ui.goods.brand

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.net.BindingHolder
import com.renvonex.middleware.net.ZipData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.GoodUnionBaseBean
import com.renvonex.zao.bean.GoodUnionBean
import com.renvonex.zao.bean.GoodUnionListBean
import com.renvonex.zao.bean.SearchParamItem
import com.renvonex.zao.test.getDataState

class BrandViewModel : BaseListViewModel() {
    /**
     * Gets the search response's totalCount on each load, or null when the response or its data is
     * missing.
     */
    var loadLiveData = MutableLiveData<Int>()

    fun loadData(
            sortCategory: Int = 1,
            sortType: Int = 1,
            type: String?,
            collectionId: Int = 0,
            category: String,
            ziying: Boolean,
            searchParams: ArrayList<SearchParamItem>?,
            laodFirst: Boolean = true
    ) {
        val service = RetrofitServiceManager.getInstance().getApiService()
        // Body for pageGoodsSearch; it takes searchParams when they are given but never gets
        // category.
        val searchTrackMap = HashMap<String, Any>().apply {
            put("pageNum", getPager().getPageNum())
            put("pageSize", "10")
            put("type", type ?: "")
            put("sortCategory", sortCategory)
            put("sortType", sortType)
            put("collectionId", collectionId)
            put("ziying", ziying)
            searchParams?.let { put("searchParams", it) }
        }
        // Body for getGoodUnion; category is added only when non-empty, and searchParams are never
        // sent here.
        val useBean = HashMap<String, Any>().apply {
            put("pageNum", getPager().getPageNum())
            put("pageSize", "10")
            put("type", type ?: "")
            put("sortCategory", sortCategory)
            put("sortType", sortType)
            put("collectionId", collectionId)
            put("ziying", ziying)
            if (category.isNotEmpty()) put("category", category)
        }
        // First page: load the union header and the goods list together
        if (getPager().getPageNum() == 1 && laodFirst) {
            val observable1 = service.getGoodUnion(useBean)
            val observable2 = service.pageGoodsSearch(searchTrackMap)
            BindingHolder.zip(
                    this,
                    observable1,
                    observable2,
                    {
                        // Runs when the zipped call fails; the view model is then told of an error
                        // with no message.
                        notifyError(null)
                    },
                    { zipData: ZipData<BaseRespBean<GoodUnionBean>, BaseRespBean<GoodUnionListBean>> ->
                        val goodUnionBean = zipData.first
                        // Both responses must report success; the header's data may still be null
                        // inside a successful response.
                        if (goodUnionBean != null && goodUnionBean.isSuccess() && zipData.second?.isSuccess() == true) {
                            loadLiveData.value = zipData.second?.data?.totalCount
                            val data = zipData.first?.data
                            val goodUnionList = zipData.second?.data?.list
                            val goodUnionTotal = zipData.second?.data?.totalCount ?: 0
                            val goodUnionListData = GoodUnionBaseBean(data, goodUnionList, goodUnionTotal)
                            notifyData(goodUnionListData)
                        } else {
                            notifyError(null)
                        }
                        // Runs whether or not the responses succeeded, so paging stays open after
                        // the first page.
                        getPager().setHasMore(true)
                    }
            )
        } else {
            getDataState(
                    service.pageGoodsSearch(searchTrackMap),
                    { bean: BaseRespBean<GoodUnionListBean>? ->
                        loadLiveData.value = bean?.data?.totalCount
                        val goodUnionList = bean?.data?.list
                        val goodUnionTotal = bean?.data?.totalCount ?: 0
                        val goodUnionListData = GoodUnionBaseBean(null, goodUnionList, goodUnionTotal)
                        notifyData(goodUnionListData)
                        // Paging continues only while a page returns items; for example, an empty
                        // list gives 0 > 0, which is false and stops further loads.
                        getPager().setHasMore(bean?.data?.list?.size ?: 0 > 0)
                    },
                    { _: String? ->
                        notifyError(null)
                    }
            )
        }
    }
}
