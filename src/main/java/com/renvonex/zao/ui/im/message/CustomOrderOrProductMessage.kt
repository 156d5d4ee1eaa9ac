package com.renvonex.zao.ui.im.message

/**
 * The payload of an order (messageType 1) or product (messageType 2) card sent in a chat, as
 * JSON in a custom message.
 */
class CustomOrderOrProductMessage(
    var messageType: Int = 0,
    var orderId: Int = 0,
    var goodsId: Int = 0,
    var title: String? = null,
    var img: String? = null,
    var price: String? = null
)
