package com.renvonex.zao.bean

import java.io.Serializable

/** A banner picture and the link it opens; [position] is its 1-based place in its banner. */
class HomeBannerBean(var imgSrc: String? = null, var imgLink: String? = null, var position: Int = 0) : Serializable
