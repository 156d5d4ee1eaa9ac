/*
 * Each method sends one PayService request built from a parameter map and reports the outcome
 * through LiveData. A refund application sets published, a sent return parcel sets submitted, a
 * cancel sets cancelLiveData, and a detail query fills both orders and orderServiceDetailLiveData.
 * Only the detail query reacts to failure, by showing the error state; the other three ignore it.
 */
package com.renvonex.zao.ui.order.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseStateModel
import com.renvonex.zao.bean.ExpressInfo
import com.renvonex.zao.bean.OrderServiceBean
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** After-sale of one goods line: apply for a refund, follow it ([orders]), cancel it, send the goods back. */
class OrderServiceViewModel : BaseStateModel() {
    val orderServiceDetailLiveData = MutableLiveData<OrderServiceBean?>()
    val cancelLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the same value as the last detail posted, including null when the answer had no data.
     */
    var orders: OrderServiceBean? = null
    private val published = MutableLiveData<Boolean>()
    private val submitted = MutableLiveData<Boolean>()

    private val service: PayService
        get() = RetrofitServiceManager.getInstance().getService()

    fun publishSuccess(): LiveData<Boolean> = published

    fun submitResult(): LiveData<Boolean> = submitted

    /** Applies for a refund of goods [goodsId] of order [orderId]: [type] 1 refund only, 2 return and refund. */
    fun submitRefund(orderId: String, goodsId: Int, type: Int) {
        // Failure is ignored, so published only ever receives true.
        service.applyRefund(hashMapOf("orderId" to orderId, "goodsId" to goodsId, "type" to type))
            .getDataState({ published.value = true }, {})
    }

    fun requestOrderServiceDetail(orderId: String?, goodsId: Int) {
        service.queryRefundDetail(hashMapOf("orderId" to orderId, "goodsId" to goodsId)).getDataState({
            orders = it?.data
            orderServiceDetailLiveData.value = it?.data
        }, { showErrorState() })
    }

    fun cancelRefundOrder(orderItemId: Int) {
        // On failure cancelLiveData is left unchanged.
        service.cancelRefund(hashMapOf("orderItemId" to orderItemId)).getDataState({ cancelLiveData.value = true }, {})
    }

    fun submit(express: ExpressInfo) {
        service.submitReturnExpress(hashMapOf("expressNo" to express.expressNo, "expressCompany" to express.expressCompany,
            "orderId" to express.orderId, "otherCompany" to express.otherCompany, "refundId" to express.refundId))
            .getDataState({ submitted.value = true }, {})
    }
}
