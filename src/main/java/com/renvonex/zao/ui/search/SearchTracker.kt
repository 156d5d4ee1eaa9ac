package com.renvonex.zao.ui.search

import com.renvonex.zao.bean.ResourceDto
import com.renvonex.zao.track.BannerTracker

/**
 * Analytics of the search pages: searches, result clicks (first click of a search reported
 * apart) and resource-card clicks; each event carries its values in call order.
 */
object SearchTracker {

    /** The name of a resource card type (see [ResourceDto.resourceType]). */
    fun typeName(resourceType: Int?): String = when (resourceType) {
        1 -> "自定义卡片"
        2 -> "优选页"
        3 -> "盲盒券"
        4 -> "话题"
        5 -> "数据卡片"
        else -> "无"
    }

    fun trackPoint(vararg args: Any?) = BannerTracker.trackSearch(*args)

    fun trackSearch(vararg args: Any?, keyType: Int = 0, clickType: Int = 0, resourceDto: ResourceDto? = null) =
        BannerTracker.searchClick(*args, keyType, clickType, resourceDto?.scheme)

    fun trackFirstSearch(vararg args: Any?, clickType: Int = 0, resourceDto: ResourceDto? = null) =
        BannerTracker.searchClick("first", *args, clickType, resourceDto?.scheme)

    fun trackClick(vararg args: Any?) = BannerTracker.trackClick("search", *args)

    fun trackFirstClick(vararg args: Any?, pos: Int? = null) = BannerTracker.trackClick("searchFirst", *args, pos)

    fun track(vararg args: Any?, positionIndex: Int = 0, customTopicId: Int? = null) =
        BannerTracker.trackClick("search", *args, positionIndex, customTopicId)

    fun trackCardWordClick(vararg args: Any?, cardWordClick: Int = 0, customTopicId: Int? = null) =
        BannerTracker.trackClick("searchCardWord", *args, cardWordClick, customTopicId)

    fun trackResultClick(vararg args: Any?, keyFromPos: Int? = null) =
        BannerTracker.trackClick("searchResult", *args, keyFromPos)
}
