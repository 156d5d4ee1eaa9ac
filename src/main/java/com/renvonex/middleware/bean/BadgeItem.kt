package com.renvonex.middleware.bean

import java.io.Serializable

/**
 * A badge: its picture, name, how it is got, its [grade] and the pictures of every grade
 * ([grades]); [get] whether the user has it, [isSelect] whether it is picked to show.
 */
class BadgeItem(
    var id: Int = 0,
    var name: String? = null,
    var image: String? = null,
    var grade: Int = 0,
    var get: Boolean = false,
    var getTimeStr: String? = null,
    var getWayDesc: String? = null,
    var grades: List<BadgeItem>? = null,
    var isSelect: Boolean = false
) : Serializable
