package com.renvonex.zao.bean

import java.io.Serializable

/**
 * The resource card above search results: [resourceType] 1 own picture ([searchCardInfo]),
 * 2 collection page, 3 box coupon, 4 topic, 5 data card; a tap opens [scheme].
 */
class ResourceDto(
    var resourceType: Int = 0,
    var scheme: String? = null,
    var searchCardInfo: CardInfo? = null,
    var collectionPageInfo: CardInfo? = null,
    var boxTopicInfo: CardInfo? = null,
    var topicInfo: CardInfo? = null,
    var dataCardInfo: CardInfo? = null
) : Serializable {

    /** What a card shows; each card type fills its own fields. */
    class CardInfo(
        var image: String? = null,
        var name: String? = null,
        var price: String? = null,
        var tags: ArrayList<String>? = null,
        var goodsCount: Int? = null,
        var threadCount: Int = 0,
        var viewCountStr: String? = null
    ) : Serializable
}
