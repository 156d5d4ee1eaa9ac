package com.renvonex.zao.bean

/** The index of one info tab: its first-level entries. */
class InfosIndexBaseBean(var list: ArrayList<InfosIndexBean>? = null)
