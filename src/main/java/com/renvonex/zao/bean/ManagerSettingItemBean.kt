package com.renvonex.zao.bean

/**
 * One entry of the mine page's menu (or, with [sub], one section of entries): a [scheme] to open
 * or a [type] the page handles, and the count of unread messages.
 */
class ManagerSettingItemBean(
    var name: String? = null,
    var logo: String? = null,
    var type: String? = null,
    var scheme: String? = null,
    var needLogin: Boolean = false,
    var messageNum: Int = 0,
    var sub: List<ManagerSettingItemBean>? = null,
)
