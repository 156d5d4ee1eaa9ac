package com.renvonex.zao.bean

import java.io.Serializable

/**
 * A check-in coupon reward: the coupon ([couponDto]), whether it can be claimed ([canReward]) or is
 * claimed ([getReward]), the days still to check in ([needDay]) and its pictures.
 */
class CouponReward(
    var signId: Int = 0,
    var day: Int = 0,
    var canReward: Boolean = false,
    var getReward: Boolean = false,
    var needDay: Int = 0,
    var explainCouponPopUrl: String? = null,
    var couponSignUrl: String? = null,
    var couponDto: CouponDto? = null
) : Serializable {
    /** The coupon: valid between two dates (expiryType 1) or for [effectiveDay] days once claimed. */
    class CouponDto(
        var id: Int = 0,
        var expiryType: Int = 0,
        var effectiveDate: String? = null,
        var expiryDate: String? = null,
        var effectiveDay: Int = 0,
        var thresholdPrice: String? = null
    ) : Serializable
}
