package com.renvonex.zao.bean

/** The topic categories of the topic square. */
class TopicCategory(var list: ArrayList<TopicCategoryInfo>? = null)
