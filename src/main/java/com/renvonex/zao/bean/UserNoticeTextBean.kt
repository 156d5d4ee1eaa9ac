package com.renvonex.zao.bean

/** A notice of the goods page (shipping, after-sales...), folded to its title. */
class UserNoticeTextBean {
    var title: String? = null
    var content: String? = null
}
