package com.renvonex.zao.ui.publish.good.mypublish.bean

/** One of the user's own listings in "个人发布": [status] 0 in review. */
class MyPublishBean(
    var id: Int = 0,
    var title: String? = null,
    var pics: ArrayList<String>? = null,
    var price: Float = 0f,
    var viewCount: Int = 0,
    var status: Int = 0
)
