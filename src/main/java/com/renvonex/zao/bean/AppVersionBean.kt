package com.renvonex.zao.bean

/** A newer version of the app: what it brings and where to get it. */
class AppVersionBean(var versionCode: Int = 0, var content: String? = null, var url: String? = null)
