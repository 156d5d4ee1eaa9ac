package com.renvonex.middleware.util

import android.content.Context

/** dp to px for a given context. */
object DensityUtil {

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = DensityUtils.dp2px(context, dp)
}
