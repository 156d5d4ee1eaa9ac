package com.renvonex.zao.utils

/** The server environment the app talks to. */
enum class HostTypeEnum { TEST, PRE, PRO }
