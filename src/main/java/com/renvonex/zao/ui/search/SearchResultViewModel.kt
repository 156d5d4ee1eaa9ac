/*
 * Runs paged searches: each load sends the current page number from pageHelper() with the keyword,
 * category and sort options to the search service, then reports the result through onLoadSuccess
 * or onLoadFailed. After a success, the has-more flag is set from whether the returned list is
 * non-empty. Cache loaders replay stored results through the same steps without a request. BBS
 * results are also posted to searchLiveData.
 */
package com.renvonex.zao.ui.search

import androidx.lifecycle.MutableLiveData
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.bean.SearchParamItem
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.search.util.GoodsCategory

class SearchResultViewModel : BaseListViewModel() {

    fun loadFromCacheData(goods: ArrayList<GoodBean>) {
        onLoadSuccess<SearchBaseBean>(SearchBaseBean(goods, null))
        // An empty cached list sets has-more to false.
        pageHelper().setHasMore(goods.size>0)
    }

    fun loadData(key: String?, category: Int = 0, sortCategory: Int = 1, sortType: Int = 1, ziying:Boolean = false) {
        val call = RetrofitServiceManager.getInstance().getService().searchByKeyWords(hashMapOf<String, Any>().apply {
            this["pageNum"] = pageHelper().pageNum()
            this["pageSize"] = "10"
            this["keyword"] = key ?: ""
            this["category"] = category
            this["sortCategory"] = sortCategory
            this["sortType"] = sortType
            this["ziying"] = ziying
        })
        // A null body, null data or null list counts as size 0, which sets has-more to false. Any
        // failure reports a null result.
        getDataState(call, { bean ->
            pageHelper().setHasMore(bean?.data?.list?.size ?: 0 != 0)
            onLoadSuccess<SearchBaseBean>(bean?.data)
        }) {
            onLoadFailed<SearchBaseBean>(null)
        }

    }

    var searchLiveData = MutableLiveData<SearchBbsBaseBean>()
    /**
     * bbs
     */
    fun loadBbsData(
        key: String?,
        category: Int = 0,
        sortCategory: Int = 1,
        sortType: Int = 1,
        ziying:Boolean = false,
        searchParams:ArrayList<SearchParamItem>?,
        manualRecommend: Int?=null
    ) {
        val call = RetrofitServiceManager.getInstance().getService().searchHome(hashMapOf<String, Any>().apply {
            this["pageNum"] = pageHelper().pageNum()
            this["pageSize"] = 20
            this["keyword"] = key ?: ""
            // The category picks searchTarget and the sort keys. Thread sends only its sort
            // category, goods sends both sort category and type, and any other value searches
            // users with no sort keys.
            if (category == GoodsCategory.threadCategory) {
                put("searchTarget", "thread")
                put("threadSortCategory", sortCategory)
            }else if (category == GoodsCategory.goodsCategory) {
                put("searchTarget", "goods")
                put("goodsSortCategory", sortCategory)
                put("goodsSortType", sortType)
            } else {
                put("searchTarget", "user")
            }
            put("ziying",ziying)
            // searchParams and manualRecommend are added only when they are non-null.
            searchParams?.run {
                put("searchParams", searchParams)
            }
            manualRecommend?.run {
                put("manualRecommend", this)
            }
        })
        // Has-more is set only for thread and user results. For goods it keeps its earlier value.
        getDataState(call, { bean ->
            if (category != GoodsCategory.goodsCategory) {
                if (category == GoodsCategory.threadCategory) {
                    pageHelper().setHasMore(bean?.data?.threads?.size ?: 0 != 0)
                } else if (category == GoodsCategory.userCategory) {
                    pageHelper().setHasMore(bean?.data?.users?.size ?: 0 != 0)
                }
            }
            onLoadSuccess<SearchBbsBaseBean>(bean?.data)
            // searchLiveData changes only when data is present.
            bean?.data?.let { searchLiveData.value = it }
        }) {
            onLoadFailed<SearchBaseBean>(null)
        }

    }

    /**
     * Applies the same has-more rule as the network success path, then posts the cached bean to
     * searchLiveData.
     */
    fun loadFromBbsCacheData(category: Int = 0,goods: SearchBbsBaseBean) {
        if (category != GoodsCategory.goodsCategory) {
            if (category == GoodsCategory.threadCategory) {
                pageHelper().setHasMore(goods.threads?.size ?: 0 != 0)
            } else if (category == GoodsCategory.userCategory) {
                pageHelper().setHasMore(goods.users?.size ?: 0 != 0)
            }
        }
        onLoadSuccess(goods)
        searchLiveData.value = goods
    }
}
