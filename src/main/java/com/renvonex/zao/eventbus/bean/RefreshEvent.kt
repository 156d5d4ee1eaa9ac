package com.renvonex.zao.eventbus.bean

/** EventBus event asking open pages to reload (after sign-out, or when a web page closes with a refresh). */
class RefreshEvent
