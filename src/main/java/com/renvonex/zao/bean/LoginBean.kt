package com.renvonex.zao.bean

import java.io.Serializable

/**
 * The server's answer to a login: the session token and the user's profile fields. Without a
 * token the third-party account ([oauthId], [oauthType]) still needs a phone number.
 */
class LoginBean : Serializable {
    var token: String? = null
    var id: Int = 0
    var nickName: String? = null
    var img: String? = null
    var phone: String? = null
    var sex: Int = 0
    var sign: String? = null
    var area: String? = null
    var oauthId: String? = null
    var oauthType: String? = null
}
