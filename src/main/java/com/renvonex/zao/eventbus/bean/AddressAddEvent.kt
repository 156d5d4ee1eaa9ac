package com.renvonex.zao.eventbus.bean

/** EventBus event: an address was added or chosen ([source] the page asking; [orderId] the order it is for, or 0). */
class AddressAddEvent(val addressId: Int, val source: Int, val orderId: Int)
