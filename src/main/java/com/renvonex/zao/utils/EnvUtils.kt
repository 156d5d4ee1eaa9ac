/*
 * Reports whether the installed app is debuggable and which server environment EnvManager names.
 */
package com.renvonex.zao.utils

import android.content.pm.ApplicationInfo
import lib.base.common.env.EnvManager
import lib.common.base.app.context.AppContext

object EnvUtils {
    fun isDebug(): Boolean = AppContext.context().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Any other name falls back to PRO.
     */
    fun getHostType(): HostTypeEnum = when (EnvManager.getEnv()) {
        "test" -> HostTypeEnum.TEST
        "pre" -> HostTypeEnum.PRE
        else -> HostTypeEnum.PRO
    }
}
