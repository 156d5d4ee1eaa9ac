package com.renvonex.zao.utils

/** The app's web host. */
object HostConfig {
    fun baseUrl(): String = RouteConstants.AppSettings.getH5Host()
}
