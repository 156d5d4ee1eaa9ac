package com.renvonex.zao.bean

/** The parcel a buyer sends returned goods back in. */
class ExpressInfo(
    val expressNo: String?,
    val expressCompany: String?,
    val orderId: String?,
    val otherCompany: String?,
    val refundId: Int
)
