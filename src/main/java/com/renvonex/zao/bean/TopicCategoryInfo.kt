package com.renvonex.zao.bean

/** A topic category; [isChecked] marks the selected tab. */
class TopicCategoryInfo(
    var id: Int = 0,
    var name: String? = null,
    var logoUrl: String? = null,
    var isChecked: Boolean = false
)
