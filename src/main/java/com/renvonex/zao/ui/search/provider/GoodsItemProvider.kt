package com.renvonex.zao.ui.search.provider

/** The goods card of the post search's goods tab. */
typealias GoodsItemProvider = com.renvonex.zao.ui.search.item.GoodsItem

/** The recommended goods card of the post search's goods tab. */
typealias ItemClickListener = com.renvonex.zao.ui.search.item.GoodsRecommendItem

/** The full-width text rows (recommendation title, end of the list) of the goods tab. */
typealias FooterItemProvider = com.renvonex.zao.ui.search.item.SearchLoadingItem

typealias LoadMoreItemProvider = com.renvonex.zao.ui.search.item.SearchLoadingItem
