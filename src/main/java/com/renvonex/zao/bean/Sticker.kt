package com.renvonex.zao.bean

import java.io.Serializable

/** One sticker of a [StickerBean]. */
class Sticker(var id: Int = 0, var name: String? = null, var image: String? = null) : Serializable
