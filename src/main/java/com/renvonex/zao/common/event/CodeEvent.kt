package com.renvonex.zao.common.event

/** A page-wide event named by its code (102: the user logged out). */
class CodeEvent(val code: Int)
