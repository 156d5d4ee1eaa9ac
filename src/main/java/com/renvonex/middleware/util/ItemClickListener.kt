package com.renvonex.middleware.util

import android.content.Context
import android.content.SharedPreferences

/** The app's settings store (what the user has confirmed once, ...). */
object ItemClickListener {
    fun get(context: Context): SharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
}
