package com.renvonex.zao.ui.webview

import android.app.Activity
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareType
import com.renvonex.sharelib.utils.ShareUtils

/** The share sheet a web page asks for. */
object WebShareHelper {
    /** [type] "image" shares the page's image alone, anything else the link. */
    fun shareMenu(activity: Activity, bean: ShareBean, type: String?, callback: (Int, String, ShareType) -> Unit) {
        bean.isShareImg = type == "image"
        ShareUtils.share(activity, bean, callback)
    }
}
