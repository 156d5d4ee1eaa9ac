package com.renvonex.zao.bean

/** Where a feed item is shown, for tracking: the page and its tabs. */
class HomeSensorBean(var pageName: String?, var secondTabName: String? = "", var firstTabName: String? = "")
