@file:JvmName("Dimens")

package com.renvonex.middleware.utils

import android.content.Context
import com.renvonex.middleware.util.DensityUtils

/** dp to px, for the display in use. */
fun dp2px(dp: Int): Int = DensityUtils.dp2px(dp)

fun dp2px(context: Context?, dp: Int): Int = DensityUtils.dp2px(context, dp)

@JvmName("intDp2px")
fun Int.dp2px(): Int = DensityUtils.dp2px(this)

/** Screen width in pixels. */
fun getScreenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)

fun screenWidth(context: Context?): Int = DensityUtils.getScreenWidth(context)

/** This many dp in px, as in `11.dp`. */
val Int.dp: Int
    get() = DensityUtils.dp2px(this)
