package com.renvonex.zao.ui.publish.good.bean

/**
 * A personal listing as sent to publish or change it: the goods it sells, the seller's
 * description, condition tag, pictures, price and shipping fee; [postThread] also posts it to
 * the community.
 */
class PublishGoodPra {
    var id: Int = 0
    var goodsId: Int = 0
    var describe: String? = null
    var finenessTags: String? = null
    var pics: ArrayList<String>? = null
    var price: Float = 0f
    var shippingFee: Int = 0
    var postThread: Boolean = true
}
