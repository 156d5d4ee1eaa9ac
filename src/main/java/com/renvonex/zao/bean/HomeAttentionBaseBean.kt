package com.renvonex.zao.bean

/** A page of the 关注 feed: posts of followed users (and their total), recommended posts, users to follow. */
class HomeAttentionBaseBean(
    var followThreads: ArrayList<HomeGoodItem>? = null,
    var followThreadCounts: Int = 0,
    var recommendThreads: ArrayList<HomeGoodItem>? = null,
    var recommendUsers: ArrayList<SearchUserInfo>? = null
)
