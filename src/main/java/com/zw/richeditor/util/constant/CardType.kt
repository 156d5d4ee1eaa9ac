package com.zw.richeditor.util.constant

/** The card types of a rich text ("cardType"). */
object CardType {
    fun topic() = 1
    fun lottery() = 2
    fun seckill() = 3
    fun purchase() = 4
    fun article() = 5
}
