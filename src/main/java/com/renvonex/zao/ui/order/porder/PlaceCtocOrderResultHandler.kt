/*
 * Adapts a response callback to the four-argument submit callback, passing the order data when
 * present together with the response's message and code.
 */
package com.renvonex.zao.ui.order.porder

import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.CtocPlaceOrderResult

class PlaceCtocOrderResultHandler(private val submitFunc: (submitSucc: Boolean,
                                                           orderResult: CtocPlaceOrderResult?,
                                                           errorRespMsg: String?,
                                                           errorRespCode: Any?) -> Unit) : (BaseRespBean<CtocPlaceOrderResult>?) -> Unit {
    override fun invoke(bean: BaseRespBean<CtocPlaceOrderResult>?) {
        if (bean?.data != null) {
            submitFunc(true, bean.data, bean.errorMsg, bean.code)
            return
        }
        // A null bean or missing data still reports true as the success flag, with a null result
        // and whatever message and code exist.
        submitFunc(true, null, bean?.errorMsg, bean?.code)
    }
}
