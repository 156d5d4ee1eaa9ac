package com.renvonex.zao.bean

/** A tab of the info page: its name, tag (0 分类, 1 资料) and how it shows. */
class InfosCategoryTitleInfo(var name: String? = null, var tag: Int = 0, var showType: Int = 0)
