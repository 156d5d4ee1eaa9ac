package com.renvonex.zao.bean

/** A flash sale: [goingStatus] 1 not started, 2 running, 3 over; times in ms. */
class SalesPromotion {
    var goingStatus: Int = 0
    var remainStock: Int = 0
    var flashPrice: String? = null
    var readStartTimeMinllis: Long = 0
    var endTimeMillis: Long = 0
}
