package com.renvonex.zao.bean

import java.io.Serializable

/** A topic's page: the topic ([tradeShow]), its post and read counts and a page of its posts. */
class ShowTagBaseBean(
    var tradeShow: ShowTagTitleBean? = null,
    var totalThreadNum: Int = 0,
    var totalReads: Int = 0,
    var list: ArrayList<HomeGoodItem>? = null
) : Serializable
