package com.renvonex.zao.bean

import java.io.Serializable

/** A tab of the home feed: its name and tag (the feed it shows). */
class HomeCategoryTitleInfo(var id: Int = 0, var name: String? = null, var tag: Int = 0) : Serializable
