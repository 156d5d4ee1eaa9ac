package com.renvonex.zao.bean

import java.io.Serializable

/** A sticker pack of the comment input. */
class StickerBean(
    var id: Int = 0,
    var name: String? = null,
    var stickers: ArrayList<Sticker>? = null
) : Serializable
