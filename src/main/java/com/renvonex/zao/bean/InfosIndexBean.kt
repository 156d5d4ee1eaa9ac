package com.renvonex.zao.bean

/**
 * An entry of the info index: a first-level entry holds second-level rows ([childList]); a row
 * may show a picture ([imgSrc] opening [imgLink]) and holds the items that open [schema].
 */
class InfosIndexBean(
    var id: Int = 0,
    var name: String? = null,
    var picture: String? = null,
    var schema: String? = null,
    var imgSrc: String? = null,
    var imgLink: String? = null,
    var bindingTargetType: String? = null,
    var childList: ArrayList<InfosIndexBean>? = null
)
