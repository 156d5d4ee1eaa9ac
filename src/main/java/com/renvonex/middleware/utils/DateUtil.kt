package com.renvonex.middleware.utils

import com.renvonex.middleware.util.DateUtils

/** Date formatting, reached as DateUtil.formatter. */
object DateUtil {
    val formatter: DateUtil
        get() = this

    /** [date] (epoch millis or "yyyy-MM-dd[ HH:mm[:ss]]") written with [pattern]. */
    fun format(date: String?, pattern: String): String = DateUtils.formatDate(date, pattern)
}
