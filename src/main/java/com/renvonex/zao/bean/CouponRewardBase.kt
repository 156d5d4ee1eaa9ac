package com.renvonex.zao.bean

/** A coupon reward of the check-in cycle, on its [day]. */
class CouponRewardBase(
    var day: Int = 0,
    var canReward: Boolean = false,
    var getReward: Boolean = false,
    val reward: CouponReward? = null
)
