package com.renvonex.zao.bean

import org.json.JSONArray
import java.io.Serializable

/** An article being written: its title, its body (the rich editor's item JSON) and its topics. */
class PublishBean(
    var title: String? = null,
    var content: String? = null,
    var tagList: ArrayList<ShowTagBean>? = null
) : Serializable {

    /** Whether the title or the body is missing. */
    fun isArticalEmpty(): Boolean = title.isNullOrBlank() || content.isNullOrEmpty() || JSONArray(content).length() == 0
}
