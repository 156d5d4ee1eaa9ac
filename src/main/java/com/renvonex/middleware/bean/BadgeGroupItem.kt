package com.renvonex.middleware.bean

/** A group of badges with how many of them the user has. */
class BadgeGroupItem(
    var name: String? = null,
    var getCount: Int = 0,
    var totalCount: Int = 0,
    var badges: List<BadgeItem>? = null
)
