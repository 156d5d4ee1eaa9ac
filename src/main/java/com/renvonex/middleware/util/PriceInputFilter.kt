package com.renvonex.middleware.util

import android.text.InputFilter
import android.text.Spanned

/** Lets an amount field hold only digits with at most one point and two decimals. */
class PriceInputFilter : InputFilter {
    private val amount = Regex("\\d*(\\.\\d{0,2})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        return if (amount.matches(result)) null else ""
    }
}
