/*
 * Builds a paged recommendation-list request from category, sort and ziying filters and sends it
 * through the shared API service. The response goes through getDataStateCache with a key made from
 * user id and category. Success updates paging and calls onLoadSuccess; failure calls
 * onLoadFailed.
 */
package com.renvonex.zao.ui.recommend

import com.renvonex.common.account.user.User
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.RecommendBean
import com.renvonex.zao.test.getDataStateCache
import com.google.gson.reflect.TypeToken
import java.util.HashMap

class RecommendViewModel : BaseListViewModel() {
    /**
     * The subclass keeps the full generic type, so Gson gets BaseRespBean<RecommendBean> at
     * runtime and not an erased type.
     */
    class RecommendRespTypeToken : TypeToken<BaseRespBean<RecommendBean>>()

    /**
     * @param ziying 是否属于自营
     * @param sortType 排序方式
     * @param sortCategory 排序类别
     * @param category 类目id
     */
    fun loadData(category: Int = 0, sortCategory: Int = 1, sortType: Int = 1, ziying: Boolean = false) {
        val service = RetrofitServiceManager.getInstance().getApiService()
        val param = HashMap<String, Any>()
        param["pageNum"] = pages.getPageNum()
        param["pageSize"] = "10"
        param["category"] = category
        param["sortCategory"] = sortCategory
        param["sortType"] = sortType
        param["ziying"] = ziying
        /**
         * For example, user 42 and category 0 give "42_0". Sort options, ziying and page number
         * are not part of the key.
         */
        val cacheKey = "${User.getUserId()}_$category"
        service.getRecommendList(param).getDataStateCache(cacheKey, RecommendRespTypeToken().type, { result ->
            pages.setHasMore((result?.data?.list?.isEmpty()) == false)
            onLoadSuccess(result?.data)
        }, {
            onLoadFailed(null)
        })
    }

}
