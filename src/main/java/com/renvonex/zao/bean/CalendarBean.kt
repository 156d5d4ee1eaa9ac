package com.renvonex.zao.bean

/** An entry of a horizontal calendar: its label and key ("yyyy-MM"); [isSelect] marks the shown one. */
class CalendarBean(var name: String, var key: String, var isSelect: Boolean = false)
