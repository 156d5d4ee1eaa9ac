package com.renvonex.zao.bean

/**
 * One load of the home feed: the head ([homeBean], first page only) and the posts. [goodCacheList]
 * keeps every page loaded since the last first page; [fromCache] marks a replay of it.
 */
class HomeUnionBean(var homeBean: HomeBean?, var homeGoodItem: List<HomeGoodItem>?) {
    var fromCache = false
    val goodCacheList = ArrayList<HomeGoodItem>()
}
