package com.renvonex.middleware.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Date text conversions. */
object DateH {
    /** [date] read with [fromPattern] and written with [toPattern]; text that does not fit comes back unchanged. */
    fun convert(date: String?, toPattern: String, fromPattern: String): String? = try {
        date?.let { SimpleDateFormat(toPattern, Locale.CHINA).format(SimpleDateFormat(fromPattern, Locale.CHINA).parse(it)!!) }
    } catch (e: ParseException) {
        date
    }
}
