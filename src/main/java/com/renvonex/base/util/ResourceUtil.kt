/*
 * Reads a color resource for the given context's theme through ContextCompat.
 */
package com.renvonex.base.util

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceUtil {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
