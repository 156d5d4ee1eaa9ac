package com.renvonex.zao.bean

import java.io.Serializable

/** A video: its address, cover (or animated cover) and size. */
class VideoInfo(
    var url: String? = null,
    var cover: String? = null,
    var gif: String? = null,
    var width: Int = 0,
    var height: Int = 0
) : Serializable
