package com.renvonex.zao.bean

import java.io.Serializable

/** A topic in the topic lists, with whether the viewer follows it. */
class BbsTopicInfo(
    var topicId: Int = 0,
    var name: String? = null,
    var info: String? = null,
    var logoUrl: String? = null,
    var isFollowed: Boolean = false
) : Serializable
