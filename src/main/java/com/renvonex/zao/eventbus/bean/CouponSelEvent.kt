package com.renvonex.zao.eventbus.bean

/**
 * EventBus event of a choice on the order being placed: [type] 1 an express company ([value] its
 * index), else a coupon ([action] 1) or a promotion ([action] 2) of id [value] (0: none).
 */
class CouponSelEvent(val action: Int, val value: Int, val type: Int = 0)
