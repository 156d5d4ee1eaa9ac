package com.renvonex.middleware.device

import android.content.Context
import java.util.UUID

/** This install's device id (made once and kept) and the app's version. */
object HPDeviceInfo {
    fun getDeviceID(context: Context): String {
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        return prefs.getString("id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("id", it).apply()
        }
    }

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
