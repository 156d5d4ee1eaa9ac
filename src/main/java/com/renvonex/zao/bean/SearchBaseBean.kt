/*
 * Carries a goods search result: matches, categories, total count, recommended goods and their
 * count, search fields, a link and a resource.
 */
package com.renvonex.zao.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every parameter has a default, so an empty instance can be built with no arguments.
 */
class SearchBaseBean(
        var list: ArrayList<GoodBean>? = null,
        var categorys: ArrayList<CategoryBean>? = null,
        var totalCount: Int = 0,
        var link: String? = null,
        var searchFields: ArrayList<SearchFields>? = null,
        var recommendGoods: ArrayList<GoodBean>? = null,
        var recommendGoodsCount: Int = 0,
        var resourceDto: ResourceDto? = null
): Serializable {

}
