package com.renvonex.zao.bean

/**
 * A wallet change: [tradeType] 20 is a withdrawal (money out); [settleType] and
 * [settleStatus] (40 settled) as PurseTextHelper names them.
 */
class PurseInfoItem {
    var id: Int = 0
    var content: String? = null
    var amount: Float = 0f
    var tradeType: Int = 0
    var settleType: Int = 0
    var settleStatus: Int = 0
    var createDate: String? = null
}
