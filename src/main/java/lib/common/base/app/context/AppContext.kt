package lib.common.base.app.context

import android.app.Application
import android.content.Context

/** The application context for code that has no view or activity at hand. */
object AppContext {
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun context(): Context = application
}
