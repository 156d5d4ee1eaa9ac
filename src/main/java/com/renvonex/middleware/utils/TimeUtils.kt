package com.renvonex.middleware.utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Formats a span of [millis] as [pattern] (e.g. "mm:ss"). */
object TimeUtils {
    fun format(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millis)
}
