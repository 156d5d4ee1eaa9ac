package com.renvonex.zao.bean

/** A page of a brand's goods. */
class GoodUnionListBean {
    var list: List<GoodInfoBean>? = null
    var totalCount: Int = 0
}
