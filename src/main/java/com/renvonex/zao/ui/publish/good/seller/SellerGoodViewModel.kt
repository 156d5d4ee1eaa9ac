/*
 * Requests one page of goods for a goods ID, 20 items per page with orderBy 1, and posts the
 * result or a null failure to observers.
 */
package com.renvonex.zao.ui.publish.good.seller

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/**
 * Desc: 个人的商品列表
 */
class SellerGoodViewModel : BaseListViewModel() {


    fun loadData(goodsId: Int) {
        var serviceApi = RetrofitServiceManager.getInstance().getService()
        var paramsData = HashMap<String, Any>()
        paramsData.put("pageNum", getPageInfo().getPageNum())
        paramsData.put("pageSize", 20)
        paramsData.put("orderBy", 1)
        paramsData.put("goodsId", goodsId)
        getDataState(
            observable = serviceApi.getListGoodsIdUserGoods(paramsData),
            success = {
                getPageInfo()?.setHasMore((it?.data?.list?.size ?: 0) != 0)
                postSuccess(it?.data)
            }, error = {
                postFailure(null)
            })
    }
}
