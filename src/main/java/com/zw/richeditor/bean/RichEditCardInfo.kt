package com.zw.richeditor.bean

import java.io.Serializable

/**
 * A card in a rich text ([cardType], see CardType): a goods (built from the card_goods* values),
 * a topic, a lottery, a flash sale or an article.
 */
class RichEditCardInfo(
    var cardType: Int = 0,
    card_goodsId: Int = 0,
    card_goodsUrl: String? = null,
    card_goodsName: String? = null,
    card_goodsPrice: Float = 0f,
    card_goodsType: Int = 0,
    card_goodsPriceChannel: Int = 0
) : Serializable {
    var goodsId: Int = card_goodsId
    var goodsImg: String? = card_goodsUrl
    var goodsName: String? = card_goodsName
    var goodsPrice: Float = card_goodsPrice
    var goodsType: Int = card_goodsType
    var priceChannel: Int = card_goodsPriceChannel
    var otherId: Int = 0
    var picUrl: String? = null
    var title: String? = null
    var content: String? = null
    var topicName: String? = null
    var topicPrice: Float = 0f
    var status: String? = null
    var countDown: Int = 0
}
