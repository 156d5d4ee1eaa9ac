package com.renvonex.zao.bean

import java.io.Serializable

/** The mall's box promotion area: its pictures. */
class BoxActivityAreaBean(var boxActivityImg: ArrayList<HomeBannerBean>? = null) : Serializable
