package com.renvonex.zao.bean

/** A second-level row of the info index with the name of its first-level entry. */
class InfosIndexBeanWithFirstName(var firstName: String?, var bean: Any?)
