package com.renvonex.sharelib.utils

/** The share sheet's entries: the platforms and the actions of the "more" row. */
enum class ShareType(val platform: String) {
    WECHAT("wechat"),
    WECAHT_FRIEND("moments"),
    QQ("qq"),
    QQ_ZONE("qzone"),
    SINA("weibo"),
    REPORT("report"),
    COPY_LINK("copy_link"),
    COLLECT("collect"),
    UNCOLLECT("uncollect"),
    REMOVE("remove"),
    MANAGER("manager"),
}
