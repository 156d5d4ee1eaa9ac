/*
 * Converts dp to pixels and reads screen and status-bar sizes; every dp overload ends in one of
 * two formulas, one on the system display metrics and one on the resources that resources() picks,
 * and the other names only forward.
 */
package com.renvonex.middleware.util

import android.content.Context
import android.content.res.Resources
import lib.common.base.app.context.AppContext

/** dp to px conversion and screen/status-bar sizes. */
object DensityUtils {

    /**
     * Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
     * px. This form reads the system display metrics, not an app context.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int =
        (dp * resources(context).displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Int): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = resources(context).displayMetrics.widthPixels

    @JvmStatic
    fun getWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = resources(context).displayMetrics.heightPixels

    @JvmStatic
    fun getDisplayHeight(context: Context?): Int = getScreenHeight(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = resources(context)
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(context: Context?): Int = getStatusBarHeight(context)

    internal fun resources(context: Context?): Resources = (context ?: AppContext.context()).resources
}
