package com.renvonex.middleware.router

import android.content.Context
import com.renvonex.middleware.navigation.ActivityNavigator

/** Page openers of the order detail; see [ActivityNavigator]. */
object ART {
    /** Opens the box (a CommonActivity ftype). */
    fun goToBox(context: Context?, target: String) = ActivityNavigator.navigate(context, target)

    fun goMultiLogistics(context: Context?, orderId: String) = ActivityNavigator.openLogistics(context, orderId)

    fun goWebContent(context: Context?, url: String?, title: String?) = ActivityNavigator.openWeb(context, url, title)

    fun requestGoodsDetail(context: Context?, goodsId: Int, fromPage: String?) =
        ActivityNavigator.openGoodsDetail(context, goodsId, fromPage)
}
