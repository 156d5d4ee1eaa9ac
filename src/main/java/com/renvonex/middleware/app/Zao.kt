package com.renvonex.middleware.app

import android.content.Context
import lib.common.base.app.context.AppContext

/** The application, for code that has no context at hand. */
object Zao {
    fun getInstance(): Context = AppContext.context()
}
