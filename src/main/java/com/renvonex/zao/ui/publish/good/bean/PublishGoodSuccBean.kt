package com.renvonex.zao.ui.publish.good.bean

import java.io.Serializable

/**
 * A personal listing as the server shows it: [status] 0 in review, 1 on sale, 2 sold, 3 taken
 * off; [isSeller] when the signed-in user is its seller.
 */
class PublishGoodSuccBean : Serializable {
    var id: Int = 0
    var goodsId: Int = 0
    var goodsName: String? = null
    var logoUrl: String? = null
    var userId: Int = 0
    var nickName: String? = null
    var avatar: String? = null
    var describe: String? = null
    var finenessTags: String? = null
    var pics: ArrayList<String>? = null
    var price: Float = 0f
    var shippingFee: Int = 0
    var status: Int = 0
    var viewCount: Int = 0
    var createAt: String? = null
    var isSeller: Boolean = false
}
