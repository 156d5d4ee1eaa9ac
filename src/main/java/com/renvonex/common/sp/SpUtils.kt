/*
 * Reads and writes strings in the private preferences file app_settings; getInstance uses the
 * application context when it is given null.
 */
package com.renvonex.common.sp

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value settings. */
class SpUtils private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String, def: String?): String? = prefs.getString(key, def)

    /**
     * apply writes to disk in the background, and the new value can be read back at once.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): SpUtils =
            SpUtils((context ?: lib.common.base.app.context.AppContext.context())
                .getSharedPreferences("app_settings", Context.MODE_PRIVATE))
    }
}
