package com.renvonex.zao.ui.common

/** The kinds of a goods' buy channel (MoreChannel.channelType) that pages tell apart. */
object ChannelTypes {
    val group: ChannelTypes
        get() = this

    /** Bought outright from stock. */
    fun grabType() = 1

    /** A flash sale. */
    fun flashSaleType() = 6

    /** A presale paid by deposit. */
    fun bookType() = 9
}
