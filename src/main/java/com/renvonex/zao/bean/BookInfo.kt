package com.renvonex.zao.bean

import java.io.Serializable

/** A presale booking sent with an order: [type] 1 pays the deposit of booking [bookId]. */
class BookInfo(var type: Int = 0, var bookId: Int = 0) : Serializable
