package com.renvonex.middleware.bean

/** A user's badge wall: the badge shown beside the name and every badge group. */
class BadgeWallBean(
    var showingBadge: BadgeItem? = null,
    var getCount: Int = 0,
    var badgeGroups: List<BadgeGroupItem>? = null
)
