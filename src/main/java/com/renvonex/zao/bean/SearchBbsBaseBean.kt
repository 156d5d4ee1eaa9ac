/*
 * Carries a search result split into goods, threads and users, each with its own count, plus tabs,
 * a default tab type, recommended goods, search fields, a link and a resource.
 */
package com.renvonex.zao.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Unlike every other parameter, tabs is non-null and has no default, so each construction must
 * supply it.
 */
class SearchBbsBaseBean(
        var goods: ArrayList<GoodBean>? = null,
        var goodsCount: Int = 0,
        var threads: ArrayList<HomeGoodItem>? = null,
        var threadCount: Int = 0,
        var users: ArrayList<SearchUserInfo>? = null,
        var userCount: Int = 0,
        var defaultTabType: Int = 0,
        var tabs: ArrayList<SearchBbsTabs>,
        var link: String? = null,
        var searchFields: ArrayList<SearchFields>? = null,
        var recommendGoods: ArrayList<GoodBean>? = null,
        var recommendGoodsCount: Int = 0,
        var resourceDto: ResourceDto? = null
): Serializable {

}
