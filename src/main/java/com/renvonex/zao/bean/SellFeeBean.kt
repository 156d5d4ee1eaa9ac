package com.renvonex.zao.bean

/** A fee row of a consignment: [type] 2 is the total the seller gets. */
class SellFeeBean {
    var name: String? = null
    var value: String? = null
    var type: Int = 0
}
