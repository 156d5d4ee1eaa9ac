package com.renvonex.zao.ui.order.bookorder.place

/** Placing a pre-sale order (ftype bookPlaceOrder): the place-order page, given the goods' presale channel. */
typealias BookPlaceOrderFragment = com.renvonex.zao.ui.order.porder.PlaceOrderFragment
