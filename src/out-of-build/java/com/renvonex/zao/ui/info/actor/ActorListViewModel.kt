/*
 * Fetches one page of the character list for a category id through the shared Retrofit service,
 * sending the pager's current page with a fixed page size of 10, and reports success or failure to
 * the base list view model.
 */
package com.renvonex.zao.ui.info.actor

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.InfosActorBaseBean
import com.renvonex.zao.test.getDataState

class ActorListViewModel : BaseListViewModel() {

    fun loadData(category: Int = 0) {
        RetrofitServiceManager.getInstance().getService()
                .infosCharacters(HashMap<String, Any>().apply {
                    put("pageNum", pager().currentPage())
                    put("pageSize", "10")
                    put("id", category)
                })
                .getDataState({
                    // More pages are expected only while a page returns items; a null response,
                    // data or list counts as no more.
                    pager().setHasMore(it?.data?.list?.isNotEmpty() ?: false)
                    loadSuccess(it?.data)
                }) {
                    loadFail(null)
                }
    }
}
