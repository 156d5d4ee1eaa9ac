package platform.base.module.config

import com.renvonex.zao.utils.RouteConstants

/** The app's web host. */
object H5Config {
    fun getH5Host(): String = RouteConstants.AppSettings.getH5Host()
}
