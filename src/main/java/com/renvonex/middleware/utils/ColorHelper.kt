/*
 * Reads a colour via ContextCompat; the context must be non-null, with no fallback.
 */
package com.renvonex.middleware.utils

import android.content.Context
import androidx.core.content.ContextCompat

/** Colours of the app's resources. */
class ColorHelper {
    companion object {
        fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
    }
}
