package com.renvonex.zao.eventbus.bean

/** A coupon was picked on the coupon page. */
class CouponSelectEvent(val couponType: Int, val couponId: Int)
