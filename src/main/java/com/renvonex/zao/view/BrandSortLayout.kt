package com.renvonex.zao.view

/** The brand page's sort bar: the goods list's (综合, 销量, 价格 and 自营). */
typealias BrandSortLayout = GoodsSortLayout
