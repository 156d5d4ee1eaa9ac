package com.renvonex.base.framework.app

import android.content.Context
import lib.common.base.app.context.AppContext

/** The application context, for code that has no view or activity at hand. */
object AppContextHolder {
    @JvmStatic
    fun get(): Context = AppContext.context()

    @JvmStatic
    fun getContext(): Context = AppContext.context()
}
