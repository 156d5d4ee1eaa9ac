package com.renvonex.middleware.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Prices as the pages print them: two decimals at most, no trailing zeros (12.50 -> "12.5"). */
object PriceUtils {
    fun format(price: Float?): String =
        BigDecimal((price ?: 0f).toString()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    fun formatPrice(price: Float?): String = format(price)
}
