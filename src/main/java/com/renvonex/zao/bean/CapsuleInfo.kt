package com.renvonex.zao.bean

import java.io.Serializable

/** The mall's capsule banner, shown when [status] is 1 and it has a picture. */
class CapsuleInfo(var status: Int = 0, var imgSrc: String? = null, var imgLink: String? = null) : Serializable
