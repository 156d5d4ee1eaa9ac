package com.zw.richeditor.bean

import java.io.Serializable

/**
 * A card in a rich text ([cardType], see CardType): a goods (built from the card_goods* values,
 * or from goodsId/cardUrl/title/price/marketPrice/priceChannel), a topic, a lottery, a flash sale
 * or an article; a tap opens [url].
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
    var url: String? = null

    constructor(
        cardType: Int,
        goodsId: Int = 0,
        cardUrl: String? = null,
        title: String? = null,
        price: Float = 0f,
        marketPrice: Int = 0,
        priceChannel: Int = 0,
        url: String? = null
    ) : this(cardType = cardType, card_goodsId = goodsId, card_goodsUrl = cardUrl, card_goodsName = title,
        card_goodsPrice = price, card_goodsType = marketPrice, card_goodsPriceChannel = priceChannel) {
        this.url = url
    }
}
