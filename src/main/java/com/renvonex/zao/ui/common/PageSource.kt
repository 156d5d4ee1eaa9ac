package com.renvonex.zao.ui.common

/**
 * Where an order starts: the "payOrderFrom" values that the order page (PlaceOrderFragment)
 * reads, the sources the goods page sends, and the server's order types.
 */
enum class PageSource(val code: Int) {
    /** Goods page, exchange channel: the goods go into the box. */
    DETAIL(5),
    EXCHANGE(5),

    /** A presale order taken over by another buyer (deposit). */
    TRANSFER_ORDER(6);

    fun value(): Int = code

    fun getTag(): Int = code

    companion object {
        const val FROM_GOODS = 1
        /** Cart goods, or box goods shipped home (the box page's fromBox()): paid on the order page. */
        const val FROM_CART = 2
        const val FROM_CTOC = 4
        /** Goods bought into the box (DETAIL / EXCHANGE): paid at the cashier. */
        const val FROM_BOX = 5

        fun fromGoods() = FROM_GOODS
        fun fromBox() = FROM_CART
        fun fromBoxDeliver() = FROM_CART
        fun fromCtoC() = FROM_CTOC
        fun fromBoxKeep() = FROM_BOX

        /** Order types of the server: box shipping orders and special (consignment) orders. */
        fun boxType() = 2
        fun specialType() = 3
    }
}
