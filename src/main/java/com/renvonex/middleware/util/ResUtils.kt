/*
 * Forwards to ColorUtils.getColor, which covers a null context.
 */
package com.renvonex.middleware.util

import android.content.Context

/** Resource look-ups. */
object ResUtils {

    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int = ColorUtils.getColor(context, colorRes)
}
