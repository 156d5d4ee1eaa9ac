package com.renvonex.middleware.adapter

/**
 * One row of a [DispatchAdapter]: the row's data ([value], also read as [data]) and its view type
 * from [ItemTypes].
 */
open class AdapterBeseBean(data: Any?, var type: Int) {

    var value: Any? = data

    var data: Any?
        @JvmName("dataValue") get() = value
        @JvmName("dataValue") set(data) {
            value = data
        }

    @JvmName("dataOf")
    fun getData(): Any? = value
}
