/*
 * Requests one page of the category goods feed and passes the result to the base list view model.
 * The request map is built from the current page number, a page size, the query bean and the sort
 * choices. Third-level menu keys are added only when the bean names a third-level target.
 */
package com.renvonex.zao.ui.category.detail

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.CategoryQueryBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import java.util.HashMap

class CategoryDetailViewModel : BaseListViewModel() {

    fun loadData(sortCategory: Int = 1, sortType: Int = 1, queryBean: CategoryQueryBean) {
        RetrofitServiceManager
                .getInstance()
                .cateClient
                .getCategoryFlow(HashMap<String, Any>().apply {
                    // The page number is read from stateViewModel when the request is built.
                    this["pageNum"] = stateViewModel.getPageNum()
                    this["pageSize"] = "10"
                    this["category"] = queryBean.category
                    this["sortCategory"] = sortCategory
                    this["sortType"] = sortType
                    // A null targetType is sent as an empty string rather than leaving the key
                    // out.
                    this["menuType2"] = queryBean.targetType ?: ""
                    this["menuTargetId2"] = queryBean.targetId
                    if (queryBean.targetId2 != 0) {
                        // 筛选三级分类的时候
                        this["menuType3"] = queryBean.targetType2 ?: ""
                        this["menuTargetId3"] = queryBean.targetId2
                    }
                }).getDataState({
                    // Elvis binds tighter than !=, so this reads (size ?: 0) != 0. A null
                    // response, data or list counts as empty, which means no more pages.
                    stateViewModel.setHasMore(it?.data?.list?.size ?: 0 != 0)
                    handleData(it?.data)
                }, {
                    // Error details from the failure callback are not passed on.
                    handleError(null)
                })
    }
}
