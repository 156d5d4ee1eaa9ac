package com.renvonex.zao.bean

/** A failed answer of the server: its code and message. */
class CodeBean(val code: String?, val errorMsg: String?)
