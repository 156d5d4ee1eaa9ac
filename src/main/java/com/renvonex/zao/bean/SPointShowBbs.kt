package com.renvonex.zao.bean

/** What the analytics of a post's page report: the post, where it was opened from and why. */
class SPointShowBbs(
    var sourceType: String? = null,
    var id: Int = 0,
    var title: String? = null,
    var labelName: String? = null,
    var kfDirectionName: String? = null,
    var goodsCount: Int = 0,
    var previousPage: String? = null,
    var reason: String? = null,
    var imgCount: Int = 0,
    var showingBbs: ShowBaseBean? = null
)
