package com.renvonex.zao.bean

/** The presale button: [buttonType] 0 pay deposit, 1 closed, 2 booked, 3 sold out. */
class BookButton {
    var buttonType: Int = 0
    var bookId: Int = 0
    var depositAmount: Float = 0f
}
