package com.renvonex.zao.event.coupon

import com.renvonex.zao.eventbus.bean.CouponReceiveEvent

/** A check-in coupon was claimed (a [CouponReceiveEvent] to its subscribers). */
class CouponGetEvent : CouponReceiveEvent()
