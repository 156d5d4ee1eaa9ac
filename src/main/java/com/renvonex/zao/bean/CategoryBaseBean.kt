package com.renvonex.zao.bean

import java.io.Serializable

/** The category page: its left-hand menus, each with the rows of the right-hand list. */
class CategoryBaseBean(
    var menus: ArrayList<SCategory>? = null,
) : Serializable

/** A category menu, or one of its children. */
class SCategory(
    var name: String? = null,
    var targetId: Int = 0,
    var targetType: String? = null,
    var imgSrc: String? = null,
    var child: ArrayList<SCategory>? = null,
) : Serializable {
    /** The menu chosen in the left-hand list. */
    var categorySel: Boolean = false
    var hasMoreGoods: Boolean = false
    /** What the category goods list queries when this row is opened. */
    var categoryQueryBean: CategoryQueryBean? = null
}

/** The filter of the category goods list: a menu (level 2) and, if set, one of its children (level 3). */
class CategoryQueryBean(
    var categoryName: String?,
    var category: Int,
    var targetId: Int,
    var targetType: String?,
    var targetId2: Int,
    var targetType2: String?,
    var targetName: String?,
    var targetName2: String?,
) : Serializable
