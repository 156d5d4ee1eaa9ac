package com.renvonex.zao.bean

import java.io.Serializable

/** A goods as the detail page shows it. */
class GoodInfoBean : Serializable {
    var id: Int = 0
    var productName: String? = null
    var price: String? = null
    var logoUrl: String? = null
    var headPics: ArrayList<String>? = null
    var detailPics: ArrayList<String>? = null
    var proprietary: Int = 0
    var isBook: Boolean = false
}
