package com.renvonex.zao.bean

import java.io.Serializable

/**
 * A shop a goods can be bought in: [type] "自营" (own stock), "京东", "淘宝" or another, its
 * price and stock, and the links that open it.
 */
class GoodChannelBean(
    from: String? = null,
    var buySchema: String? = null,
    var buyH5Schema: String? = null,
    var buyUrl: String? = null
) : Serializable {
    var type: String? = from
    var price: String? = null
    var stock: Int = 0
    var isChoose: Boolean = false
}
