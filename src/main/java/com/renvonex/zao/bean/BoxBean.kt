/*
 * Groups the user's box pieces under one goods, with a tick flag under two Kotlin names.
 */
package com.renvonex.zao.bean

import java.io.Serializable

/** The pieces of one goods in the user's box. */
class BoxBean(
    var boxGoods: ArrayList<BoxGood>? = null,
    var goodsId: Int = 0,
    var goodsName: String? = null,
    var logoUrl: String? = null,
    var userId: Int = 0,
    var isChecked: Boolean = false
) : Serializable {
    /**
     * Reads and writes isChecked; JvmName renames both accessors so this setter does not clash
     * with the setChecked that isChecked already generates.
     */
    var checked: Boolean
        @JvmName("checkedFlag") get() = isChecked
        @JvmName("checkedFlag") set(value) {
            isChecked = value
        }
}
