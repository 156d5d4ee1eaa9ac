package com.renvonex.zao.bean

import java.io.Serializable

/** A topic's header: name, big image, introduction and whether the viewer follows it. */
class ShowTagTitleBean(
    var id: Int = 0,
    var name: String? = null,
    var imgBig: String? = null,
    var intro: String? = null,
    var isFollowed: Boolean = false
) : Serializable
