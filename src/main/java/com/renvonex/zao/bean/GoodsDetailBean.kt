package com.renvonex.zao.bean

/** The goods detail page: the goods, its channels, sale state and the rows beneath. */
class GoodsDetailBean {
    var goodInfo: GoodInfoBean? = null
    var channels: ArrayList<GoodChannelBean>? = null
    var moreChannelList: ArrayList<MoreChannel>? = null
    var lowerPriceChannel: MoreChannel? = null
    var flashSaleActivity: SalesPromotion? = null
    var goodsBookInfo: GoodsBookInfo? = null
    var userGoods: List<SellerGood>? = null
    var threads: ArrayList<GoodThreadItemBean>? = null
    var notices: ArrayList<UserNoticeTextBean>? = null
    var collected: Boolean = false
    var customerMenuShowStatus: Int = 0
    var customerMenuSchema: String? = null
    var shareH5Link: String? = null
}
