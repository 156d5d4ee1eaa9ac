package com.renvonex.zao.bean

import java.io.Serializable

/** A picture with its size as the server sends it (text). */
class ImgInfo(var url: String? = null, var width: String? = null, var height: String? = null) : Serializable
