package com.renvonex.middleware.app

import android.content.Context
import lib.common.base.app.context.AppContext

/** The application, for code that has no context at hand. */
object BBApplication {
    val application: Context
        get() = AppContext.context()
}
