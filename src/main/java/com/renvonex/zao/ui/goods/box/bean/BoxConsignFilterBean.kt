package com.renvonex.zao.ui.goods.box.bean

import java.io.Serializable

/** The filter of the consignment list: a category and a price range (yuan). */
class BoxConsignFilterBean(
    var category: String? = null,
    var lowPrice: Int? = null,
    var highPrice: Int? = null
) : Serializable
