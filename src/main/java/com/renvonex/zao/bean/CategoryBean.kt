package com.renvonex.zao.bean

import java.io.Serializable

/** A goods category tab: its code and name. */
class CategoryBean(var code: Int = 0, var value: String? = null) : Serializable
