package com.renvonex.zao.bean

import java.io.Serializable

/**
 * A way to get a goods: [channelType] 1 buy, 2 exchange into the box, 3 C2C, 4 other shops,
 * 5 "want" (no stock), 6 flash sale, 9 presale; [targetGoodsId] is what the order takes.
 */
class MoreChannel : Serializable {
    var channelId: Int = 0
    var channelType: Int = 0
    var channelName: String? = null
    var targetGoodsId: String = "0"
    var price: String? = null
    var wantStatus: Int = 0
}
