package com.renvonex.zao.bean

import java.io.Serializable

/** The WeChat account a user bound to receive money. */
class UserWechatBean : Serializable {
    var wechatNickname: String? = null
    var wechatPicture: String? = null
}
