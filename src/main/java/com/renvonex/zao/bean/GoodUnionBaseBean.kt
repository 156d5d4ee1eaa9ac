package com.renvonex.zao.bean

/** What the brand page shows for a load: the brand (first page only) and a page of goods. */
class GoodUnionBaseBean(
    var union: GoodUnionBean?,
    var list: List<GoodInfoBean>?,
    var totalCount: Int
)
