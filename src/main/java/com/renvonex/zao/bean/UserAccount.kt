package com.renvonex.zao.bean

import java.io.Serializable

/** The WeChat account withdrawals go to. */
class UserAccount : Serializable {
    var userId: Int? = null
    var wechatNickname: String? = null
    var wechatPicture: String? = null
}
