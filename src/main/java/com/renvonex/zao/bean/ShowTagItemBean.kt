package com.renvonex.zao.bean

import java.io.Serializable

/** A topic tag of a post. */
class ShowTagItemBean(var id: Int = 0, var name: String? = null) : Serializable
