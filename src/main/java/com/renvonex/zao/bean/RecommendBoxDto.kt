package com.renvonex.zao.bean

import java.io.Serializable

/** The box the mall recommends: its title and the link it opens. */
class RecommendBoxDto(var title: String? = null, var linkVal: String? = null) : Serializable
