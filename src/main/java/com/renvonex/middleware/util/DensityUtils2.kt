/*
 * Forwards every call to DensityUtils, so rounding and the null-context fallback match it; the
 * forms without a context use the system display metrics.
 */
package com.renvonex.middleware.util

import android.content.Context

/** The second set of names for the [DensityUtils] conversions. */
object DensityUtils2 {

    @JvmStatic
    fun dp2px(dp: Int): Int = DensityUtils.dp2px(dp)

    @JvmStatic
    fun dp2px(dp: Float): Int = DensityUtils.dp2px(dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = DensityUtils.dp2px(context, dp)

    @JvmStatic
    fun dp(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp)

    /**
     * Takes a Float but returns the rounded Int of DensityUtils.dp2px(Float), e.g. 1.5 dp at
     * density 2 gives 3.5 truncated to 3.
     */
    @JvmStatic
    fun dp2pxFloat(dp: Float): Int = dp2px(dp)

    /**
     * Same result as contextDp2px and toPx; all three fall back to AppContext when context is
     * null.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dp2px(context, dp)

    @JvmStatic
    fun contextDp2px(context: Context?, dp: Int): Int = dp2px(context, dp)

    @JvmStatic
    fun toPx(context: Context?, dp: Int): Int = dp2px(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = DensityUtils.getScreenHeight(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = DensityUtils.getStatusBarHeight(context)
}
