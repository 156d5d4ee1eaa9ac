/*
 * Requests one page of recommended goods for a category and hands the parsed data to handleGoods.
 * The page number comes from the shared pages state, and the first page goes through a cached
 * request while later pages are fetched directly.
 */
package com.renvonex.zao.ui.recommend.goods

import com.renvonex.common.config.constant.Cons
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.RecommendGoodsBean
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.test.getDataStateCache
import com.google.gson.reflect.TypeToken

class GoodsIndexViewModel : BaseListViewModel() {

    fun loadData(category: Int = 0) {
        val service = RetrofitServiceManager.getInstance().apiService
        // pageSize is sent as the string "10", while pageNum and category keep their own types.
        val map = hashMapOf<String, Any>(
            "pageNum" to pages.getPage(),
            "pageSize" to "10",
            "category" to category
        )
        val type = object : TypeToken<BaseRespBean<RecommendGoodsBean>>() {}.type
        // The cache name joins user id and category, so user "42" with category 3 gives "42_3".
        val fileName = (Cons.getUserId() + "_" + category)
        // The first page is cached per user and category.
        if (pages.getPage() == 1) {
            // A null or empty list sets hasMore to false, which ends paging, and any failure
            // reaches handleError without detail.
            service.getRecommendGoods(map).getDataStateCache(
                fileName,
                type,
                success = {
                    pages.setHasMore((it?.data?.list?.size ?: 0) != 0)
                    handleGoods(it?.data)
                },
                fail = {
                    handleError(null)
                })
        } else {
            service.getRecommendGoods(map).getDataState(
                success = {
                    pages.setHasMore((it?.data?.list?.size ?: 0) != 0)
                    handleGoods(it?.data)
                },
                fail = {
                    handleError(null)
                },
            )

        }
    }

}
