/*
 * Loads one page of info for a category id and reports it through the base list model's
 * loadSuccess, loadError and page state. On page 1 it zips the detail and goods requests and
 * attaches the goods list to the detail bean. On any later page it fetches goods only and wraps
 * them in a new InfosBaseBean.
 */
package com.renvonex.zao.ui.info.category

import com.renvonex.middleware.net.BindingHolder
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class InfoIpViewModel : BaseListViewModel() {
    fun loadData(category: Int = 0) {
        val service = RetrofitServiceManager.getInstance().apiService
        val map = HashMap<String, Any>()
        map["pageNum"] = pageState().page()
        map["pageSize"] = "10"
        map["id"] = category

        val infoIpCategories = service.infosDetail(map)
        val infosGoods = service.infosGoods(map)

        when (pageState().page()) {
            // The first page loads the info detail together with its goods; later pages only load goods.
            1 -> {
                BindingHolder.zipRequest(this, infoIpCategories, infosGoods, { loadError(null) }) {
                    // The page fails if either response is null or unsuccessful, and then no
                    // partial data is delivered.
                    if (it.first?.isSuccess == true && it.second?.isSuccess == true) {
                        it.first?.data?.apply {
                            goodsList = it.second?.data?.list
                        }
                        loadSuccess(it.first?.data)
                    } else {
                        loadError(null)
                    }
                    // This runs after both success and failure, so page 1 always leaves paging
                    // open.
                    pageState().updateHasMore(true)
                }
            }
            else -> {
                // hasMore is true only for a non-empty goods list; a null list counts as size 0,
                // so an empty or missing page stops paging.
                getDataState(
                    service.infosGoods(map),
                    { pageState().updateHasMore(it?.data?.list?.size ?: 0 != 0); loadSuccess(InfosBaseBean(goodsList = it?.data?.list)) },
                    { loadError(null) })
            }
        }
    }
}
