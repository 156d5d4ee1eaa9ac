package com.renvonex.sharelib.utils

/** The share sheet's entries: the platforms and the actions of the "more" row. */
class ShareType private constructor(val platform: String) {
    companion object {
        val WECHAT = ShareType("wechat")
        val WECAHT_FRIEND = ShareType("moments")
        val QQ = ShareType("qq")
        val QQ_ZONE = ShareType("qzone")
        val SINA = ShareType("weibo")
        val REPORT = ShareType("report")
        val COPY_LINK = ShareType("copy_link")
        val COLLECT = ShareType("collect")
        val UNCOLLECT = ShareType("uncollect")
        val REMOVE = ShareType("remove")
        val MANAGER = ShareType("manager")
    }
}
