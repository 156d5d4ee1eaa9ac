package com.renvonex.zao.bean

import java.io.Serializable

/** One attribute of an info item: its name and value. */
class InfoDetailIntro(var name: String? = null, var value: String? = null) : Serializable
