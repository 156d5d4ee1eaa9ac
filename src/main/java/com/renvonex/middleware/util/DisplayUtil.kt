package com.renvonex.middleware.util

import android.content.Context

/** dp to px and screen width, under the names the rich-text views and search use. */
object DisplayUtil {

    @JvmStatic
    fun dpToPx(dp: Int): Int = DensityUtils.dp2px(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = DensityUtils.dp2px(dp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)
}
