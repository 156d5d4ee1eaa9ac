package com.renvonex.zao.common.link

import android.content.Context
import com.renvonex.zao.navigation.BannerNavigator

/** Opens a link of the server's data; see [BannerNavigator]. */
object LinkUtils {
    fun toWeb(link: String?, context: Context?) = BannerNavigator.navigate(link, context)
}
