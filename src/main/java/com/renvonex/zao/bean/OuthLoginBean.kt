package com.renvonex.zao.bean

import java.io.Serializable

/** A third-party account that still needs a phone number bound to sign in. */
class OuthLoginBean(
    var oauthType: String? = null,
    var nickname: String? = null,
    var sex: String? = null,
    var iconUrl: String? = null,
    var unionId: String? = null,
    var oauthId: String? = null,
) : Serializable {
    val outhId: String?
        get() = oauthId
    val outhType: String?
        get() = oauthType
}
