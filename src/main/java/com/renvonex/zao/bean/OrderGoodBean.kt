package com.renvonex.zao.bean

import java.io.Serializable

/** A goods line of an order (or of an order being placed). */
class OrderGoodBean : Serializable {
    var goodsId: Int = 0
    var goodsCount: Int = 0
}
