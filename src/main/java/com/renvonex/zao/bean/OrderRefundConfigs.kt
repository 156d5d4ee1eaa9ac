package com.renvonex.zao.bean

import java.io.Serializable

/** An after-sale choice of an order: [type] 1 refund only, 2 return and refund. */
class OrderRefundConfigs : Serializable {
    var type: Int = 0
    var title: String? = null
    var desc: String? = null
}
