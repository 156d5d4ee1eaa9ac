package com.renvonex.zao.bean

/** A moderator power over a post: [type] (what it does) and [status] (1 when in force). */
class SpecialAuthoBean(var type: Int = 0, var status: Int = 0, var name: String? = null)
