/*
 * A clickable span that draws its text in the given color with no underline; subclasses supply
 * onClick.
 */
package com.renvonex.common.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan

/** A tappable span in [color], not underlined. */
abstract class ColorClickableSpan(context: Context, private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
