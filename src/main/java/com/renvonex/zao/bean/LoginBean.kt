package com.renvonex.zao.bean

import java.io.Serializable

/** The server's answer to a login: the session token and the user's profile fields. */
class LoginBean : Serializable {
    var token: String? = null
    var img: String? = null
}
