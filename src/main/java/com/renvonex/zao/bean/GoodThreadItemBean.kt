package com.renvonex.zao.bean

/** A post showing a goods; [type] 2 is an article, else a log. */
class GoodThreadItemBean {
    var postId: Int = 0
    var type: Int = 0
    var img: String? = null
}
