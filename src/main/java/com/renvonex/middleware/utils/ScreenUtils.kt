/*
 * Forwards to DensityUtils, so sizes come from display metrics, with AppContext used when context
 * is null.
 */
package com.renvonex.middleware.utils

import android.content.Context
import com.renvonex.middleware.util.DensityUtils

/** Screen size in pixels. */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = DensityUtils.getScreenHeight(context)
}
