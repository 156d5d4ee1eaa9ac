package com.renvonex.zao.bean

/** One quick category chip above the goods search results. */
class QuickCategoryBean(var value: String?, var isCategorySel: Boolean = false)
