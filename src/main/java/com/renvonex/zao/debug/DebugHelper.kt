package com.renvonex.zao.debug

import android.util.Log
import lib.base.common.env.EnvManager

/** The debug button of the feed (hidden in releases): logs which server the app talks to. */
object DebugHelper {
    fun runTest() {
        Log.d("DebugHelper", "server: " + EnvManager.getBaseUrl())
    }
}
