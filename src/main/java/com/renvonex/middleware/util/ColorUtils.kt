/*
 * Looks up a colour through ContextCompat, falling back to AppContext.context() when no context is
 * given.
 */
package com.renvonex.middleware.util

import android.content.Context
import androidx.core.content.ContextCompat
import lib.common.base.app.context.AppContext

/** Resolves colour resources. */
object ColorUtils {

    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int =
        ContextCompat.getColor(context ?: AppContext.context(), colorRes)
}
