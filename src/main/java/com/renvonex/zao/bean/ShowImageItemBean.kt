package com.renvonex.zao.bean

import java.io.Serializable

/** One picture of a post's banner; [select] marks the one shown. */
class ShowImageItemBean(var imgUrl: String? = null, var select: Boolean = false) : Serializable
