package com.renvonex.middleware.util.text

import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView

/** Lays text out as a text view would, to count its lines before they are limited. */
object TextLayoutHelper {
    /** The paint and width of a text view's text, and the last layout measured with them. */
    class TextParams(val paint: TextPaint, val width: Int) {
        var layout: StaticLayout? = null
    }

    fun getTextParams(textView: TextView) =
        TextParams(textView.paint, maxOf(1, textView.width - textView.paddingLeft - textView.paddingRight))

    fun measure(text: CharSequence, params: TextParams) {
        params.layout = StaticLayout.Builder.obtain(text, 0, text.length, params.paint, params.width).build()
    }

    fun getLineCount(text: CharSequence, params: TextParams): Int {
        if (params.layout?.text != text) measure(text, params)
        return params.layout!!.lineCount
    }
}
