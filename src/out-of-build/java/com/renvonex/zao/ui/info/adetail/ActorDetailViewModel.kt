/*
 * Loads the actor detail screen page by page through one parameter map holding the current page, a
 * page size of 10 and the category id. Page 1 zips the actor detail and goods requests, attaches
 * the goods list to the detail data and passes it to loadSuccess. Later pages request goods only
 * and wrap them in an InfosBaseBean.
 */
package com.renvonex.zao.ui.info.adetail

import com.renvonex.middleware.net.ZipRequestHelper
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.test.getDataState

class ActorDetailViewModel : BaseListViewModel() {
    fun loadData(category: Int = 0) {
        val service = RetrofitServiceManager.getInstance().getService()
        val hashMap = HashMap<String, Any>().apply {
            put("pageNum", pager().currentPage())
            put("pageSize", "10")
            put("id", category)
        }

        val actorScenesList = service.infosActorDetail(hashMap)
        val manList = service.infosGoods(hashMap)
        if (pager().currentPage() == 1) {
            // First page: request the actor details and the goods together
            ZipRequestHelper.zipRequest(this, actorScenesList, manList, {
                loadFail(null)
            }) {
                val actorRespBean = it.first
                val searchBeanBaseRespBean = it.second
                // Both responses must be present and report success, so one failed request fails
                // the whole first page.
                if (actorRespBean != null && actorRespBean.isSuccess && searchBeanBaseRespBean != null && searchBeanBaseRespBean.isSuccess) {
                    it.first?.data?.goodsList = it.second?.data?.list
                    loadSuccess(it.first?.data)
                } else {
                    loadFail(null)
                }
                // This runs on success and on failure, so paging always moves on to the goods-only
                // requests after page 1.
                pager().setHasMore(true)
            }
        } else {

            val list = service.infosGoods(hashMap)


            list.getDataState({
                pager().setHasMore(it?.data?.list?.isNotEmpty() ?: false)
                // Later pages carry only the goods list, with no actor detail fields.
                loadSuccess(InfosBaseBean(list = it?.data?.list))
            }) {
                loadFail(null)
            }


        }
    }
}
