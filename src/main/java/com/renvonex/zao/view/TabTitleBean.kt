package com.renvonex.zao.view

/** One tab of a [TabLayout]: its title and its position among the tabs. */
class TabTitleBean(var title: String? = null, var index: Int = 0) {
    val pos: Int get() = index
    val position: Int get() = index
    val second: Int get() = index
}
