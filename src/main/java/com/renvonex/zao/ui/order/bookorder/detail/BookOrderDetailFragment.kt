package com.renvonex.zao.ui.order.bookorder.detail

/** A pre-sale order's detail (ftype bookOrderDetail): the order detail page, which shows presale orders too. */
typealias BookOrderDetailFragment = com.renvonex.zao.ui.order.detail.OrderDetailFragment
