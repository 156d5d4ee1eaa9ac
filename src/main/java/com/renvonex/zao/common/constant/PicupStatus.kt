package com.renvonex.zao.common.constant

/** States of a shipping order from the box. */
object PicupStatus {
    fun unpaid() = 0
    fun close() = 6
}
