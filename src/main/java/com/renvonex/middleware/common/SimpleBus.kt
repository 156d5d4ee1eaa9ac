package com.renvonex.middleware.common

import android.content.Context
import androidx.core.content.ContextCompat

/** Small lookups the pages share. */
object SimpleBus {
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
