package com.renvonex.zao.bean

import java.io.Serializable

/**
 * A goods in lists (search results, recommendations, cards): [priceChannel] 1 own shop, 2 box,
 * 3 C2C, 5 merchant; [resourceType] 2 marks a box-topic entry ([boxTopicDataFlow]).
 */
class GoodBean(
    var id: Int = 0,
    var productName: String? = null,
    var logoUrl: String? = null,
    var price: Float = 0f,
    var goodsType: Int = 0,
    var priceChannel: Int = 0,
    var proprietary: Int = 0,
    var saleCount: Int = 0,
    var resourceType: Int = 0,
    var boxTopicDataFlow: Int? = null
) : Serializable
