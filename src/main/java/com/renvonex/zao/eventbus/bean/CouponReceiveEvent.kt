package com.renvonex.zao.eventbus.bean

/** A coupon was received: pages that show coupons reload. */
open class CouponReceiveEvent
