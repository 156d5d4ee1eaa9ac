/*
 * Adapts a two-argument error callback to the four-argument submit callback, reporting failure
 * with no order result and passing the message and code through unchanged.
 */
package com.renvonex.zao.ui.order.porder

import com.renvonex.zao.bean.CtocPlaceOrderResult

class PlaceCtocOrderErrorHandler(private val submitFunc: (submitSucc: Boolean,
                                                          orderResult: CtocPlaceOrderResult?,
                                                          errorRespMsg: String?,
                                                          errorRespCode: Any?) -> Unit) : (String?, String?) -> Unit {
    override fun invoke(errorMsg: String?, errorCode: String?) {
        submitFunc(false, null, errorMsg, errorCode)
    }
}
