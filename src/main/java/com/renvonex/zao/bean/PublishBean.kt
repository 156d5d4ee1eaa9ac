package com.renvonex.zao.bean

import com.zw.richeditor.bean.RichEditCardInfo
import org.json.JSONArray
import java.io.Serializable

/**
 * An article: its title, its body (the rich editor's item JSON), its topics and the cards its
 * body's card items name ([goodsAssociateList], by goods id).
 */
class PublishBean(
    var title: String? = null,
    var content: String? = null,
    var tagList: ArrayList<ShowTagBean>? = null,
    var goodsAssociateList: ArrayList<RichEditCardInfo>? = null
) : Serializable {

    /** Whether the title or the body is missing. */
    fun isArticalEmpty(): Boolean = title.isNullOrBlank() || content.isNullOrEmpty() || JSONArray(content).length() == 0
}
