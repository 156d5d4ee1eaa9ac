package com.renvonex.zao.feature.goods.detail

/** The goods page CommonActivity opens for ftype goodsDetail: the goods detail page (V4). */
typealias GoodsDetailFragment = com.renvonex.zao.ui.goods.detailV4.GoodsDetailFragmentV4
