package com.renvonex.zao.bean

import java.io.Serializable

/** The head of the home feed: its banner pictures. */
class HomeBean(var imgs: ArrayList<HomeBannerBean>? = null) : Serializable
