package com.renvonex.middleware.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date formatting for order and calendar pages. */
object DateUtils {

    const val DATE_FORMAT = "yyyy-MM-dd"

    private val inputFormats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

    /** "yyyy-MM" of the month [offset] months from the current one. */
    @JvmStatic
    fun getDateByOffset(offset: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, offset)
        return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(calendar.time)
    }

    /**
     * Formats [date] (epoch millis or a "yyyy-MM-dd[ HH:mm[:ss]]" text) with [pattern]; text that
     * is neither comes back unchanged.
     */
    @JvmStatic
    fun formatDate(date: String?, pattern: String): String {
        if (date.isNullOrBlank()) return ""
        val parsed: Date = date.trim().toLongOrNull()?.let { Date(it) }
            ?: inputFormats.firstNotNullOfOrNull { parse(date.trim(), it) }
            ?: return date
        return SimpleDateFormat(pattern, Locale.CHINA).format(parsed)
    }

    private fun parse(text: String, pattern: String): Date? = try {
        SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }.parse(text)
    } catch (e: ParseException) {
        null
    }
}
