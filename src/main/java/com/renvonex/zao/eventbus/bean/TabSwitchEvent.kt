package com.renvonex.zao.eventbus.bean

/** Asks the home page to show one of its tabs (102: the cart). */
class TabSwitchEvent(val code: Int)
