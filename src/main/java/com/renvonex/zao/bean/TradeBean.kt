package com.renvonex.zao.bean

/** A page of goods users sell (C2C), with the banner and the total. */
class TradeBean {
    var extraInfo: TradeTitleBean? = null
    var totalCount: Int = 0
    var list: List<SellerGood>? = null
}
