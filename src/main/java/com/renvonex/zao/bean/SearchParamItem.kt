package com.renvonex.zao.bean

import java.io.Serializable

/** The options chosen for one filter of the goods search ([SearchFields.searchKey]). */
class SearchParamItem(
    var searchKey: String? = null,
    var options: ArrayList<String>? = null,
    var type: Int? = null
) : Serializable
