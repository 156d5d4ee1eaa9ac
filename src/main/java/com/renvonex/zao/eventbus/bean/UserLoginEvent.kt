package com.renvonex.zao.eventbus.bean

/** EventBus event posted when the user signs in or out. */
class UserLoginEvent
