package com.renvonex.zao.bean

/** The banner over the C2C list. */
class TradeTitleBean {
    var backgroundUrl: String? = null
    var title: String? = null
    var describe: String? = null
}
