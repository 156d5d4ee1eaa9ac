package com.renvonex.zao.bean

import java.io.Serializable

/** A maker in the mall's hot strip: logo, name and the link it opens. */
class RecommendHotBean(var factoryImg: String? = null, var factoryName: String? = null, var linkVal: String? = null) : Serializable
