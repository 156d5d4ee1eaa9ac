package com.renvonex.zao.bean

import java.io.Serializable

/**
 * The wallet: [totalAmount] balance, [currentCashAmount] what can be withdrawn now,
 * [dailyCashAmount] what today's limit leaves; [button] false disables withdrawal with
 * [buttonDesc] as the reason.
 */
class UserPurse : Serializable {
    var totalAmount: Float = 0f
    var currentCashAmount: Float = 0f
    var dailyCashAmount: Float = 0f
    var button: Boolean = false
    var buttonDesc: String? = null
    var wechatCashEnable: Int = 0
    var alipayCashEnable: Int = 0
}
