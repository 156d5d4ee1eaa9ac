package com.renvonex.zao.bean

/** A brand (goods union): its banner and how many goods it has. */
class GoodUnionBean {
    var id: Int = 0
    var name: String? = null
    var logo: String? = null
    var background: String? = null
    var describe: String? = null
    var goodsCount: Int = 0
}
