/*
 * Fetches the logistics routes for one order and stores them in orderLogisticsBaseBean. The result
 * goes to the list callbacks. isLoadData is true while a request is in flight and is cleared on
 * both success and error.
 */
package com.renvonex.zao.ui.order.list

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.OrderLogisticsBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

class OrderMultiLogisticsViewModel : BaseListViewModel() {
    var orderLogisticsBaseBean: List<OrderLogisticsBean>? = null

    var isLoadData = false

    fun loadData(orderId: String) {
        isLoadData = true
        RetrofitServiceManager.getInstance().service.run {
            var params = HashMap<String, Any?>().apply {
                put("orderId", orderId)
            }
            // If the body or data is null, the size counts as 0, so the list state is set to have
            // no data.
            getDataState(this.getRouterList(params), success = {
                isLoadData = false
                orderLogisticsBaseBean = it?.data
                listState.setHasData(it?.data?.size?:0 > 0)
                onLoadSuccess(it?.data)
            }, error = {
                isLoadData = false
                onLoadError(null)
            })
        }
    }

}
