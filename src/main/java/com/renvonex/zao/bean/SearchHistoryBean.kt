package com.renvonex.zao.bean

/** A hot search word: [action] 2 opens [link] instead of searching; [hotTag] 1 shows the hot mark. */
class SearchHistoryBean(
    var keywords: String? = null,
    var hotTag: Int = 0,
    var action: Int = 0,
    var link: String? = null
)
