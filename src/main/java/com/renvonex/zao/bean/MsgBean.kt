package com.renvonex.zao.bean

/** The outcome of a request as a code and the server's message. */
class MsgBean(var code: Int, var msg: String? = null)
