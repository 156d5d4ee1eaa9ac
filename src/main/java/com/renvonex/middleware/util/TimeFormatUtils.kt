package com.renvonex.middleware.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Durations as clock text. */
object TimeFormatUtils {
    /** [millis] of a duration in [pattern] ("mm:ss": 90 000 ms -> "01:30"). */
    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}
