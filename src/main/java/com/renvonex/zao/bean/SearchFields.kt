package com.renvonex.zao.bean

import java.io.Serializable

/** A filter of the goods search (e.g. "category", "platform"): its title and its options. */
class SearchFields(
    var searchKey: String? = null,
    var name: String? = null,
    var type: Int? = null,
    var options: ArrayList<String>? = null
) : Serializable
