package com.renvonex.zao.bean

import java.io.Serializable

/** A picture of the mall's ceramics series area and the link it opens. */
class CeramicsAreaBean(var newImgSrc: String? = null, var linkVal: String? = null) : Serializable
