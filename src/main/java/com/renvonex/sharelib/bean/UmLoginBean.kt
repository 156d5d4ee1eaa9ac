package com.renvonex.sharelib.bean

/** A third-party (WeChat) account as the share SDK's sign-in gives it. */
class UmLoginBean(
    var platform: String? = null,
    var oauthId: String? = null,
    var openId: String? = null,
    var unionId: String? = null,
    var nickName: String? = null,
    var img: String? = null,
) {
    val nickname: String?
        get() = nickName
    val avatarUrl: String?
        get() = img
}
