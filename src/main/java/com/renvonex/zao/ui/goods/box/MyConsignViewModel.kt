/*
 * Wraps three service calls for the user's consigned goods. The listing is a single unpaged load
 * fed to the base list view model. Take-down and price-change requests report their outcome to the
 * caller's lambda as a boolean.
 */
package com.renvonex.zao.ui.goods.box

import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState

/** The user's consigned box goods: listing them, taking one down, changing its price. */
class MyConsignViewModel : BaseListViewModel() {
    private val service get() = RetrofitServiceManager.getInstance().getService()

    fun loadData() {
        service.queryMyConsignGoods(mapOf()).getDataListState({
            // The query sends no paging parameters, so one load is the whole list and paging is
            // switched off.
            pager.hasMore = false
            onLoadSuccess(it?.getData())
        }, { onLoadFailed(null) })
    }

    fun takeDownGoods(boxGoodsId: Int, result: (Boolean) -> Unit) {
        // Success maps to result(true) and failure to result(false). The view model keeps no state
        // about the outcome.
        service.takeDownBoxGoods(mapOf("boxGoodsId" to boxGoodsId)).getDataState({ result(true) }, { result(false) })
    }

    fun changeGoodPrice(boxGoodsId: Int, price: Float, result: (Boolean) -> Unit) {
        service.changeBoxGoodsPrice(mapOf("boxGoodsId" to boxGoodsId, "price" to price))
            .getDataState({ result(true) }, { result(false) })
    }
}
