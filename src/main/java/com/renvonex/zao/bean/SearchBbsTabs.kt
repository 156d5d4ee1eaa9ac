package com.renvonex.zao.bean

import java.io.Serializable

/** A tab of the post search results: [type] 1 posts, 2 goods, 3 users. */
class SearchBbsTabs(var type: Int = 0, var name: String? = null, var categoryId: Int = 0) : Serializable
