package com.renvonex.zao.bean

/** The Alipay account a user authorised for withdrawals. */
class UserAliBean {
    var avatar: String? = null
    var nick_name: String? = null
}
