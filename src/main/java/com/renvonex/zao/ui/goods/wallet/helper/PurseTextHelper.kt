package com.renvonex.zao.ui.goods.wallet.helper

import java.math.BigDecimal

/** Texts of the wallet's changes. */
object PurseTextHelper {

    /** 12.50 as "12.5", 100.0 as "100". */
    fun formatAmount(amount: Float): String = BigDecimal(amount.toString()).stripTrailingZeros().toPlainString()

    /** Where the money went or came from. */
    fun getSettleTypeText(settleType: Int): String = when (settleType) {
        1 -> "微信"
        2 -> "支付宝"
        3 -> "次元仓"
        else -> ""
    }

    fun getSettleStatusText(settleStatus: Int): String = when (settleStatus) {
        40 -> "已到账"
        else -> "处理中"
    }
}
