package com.renvonex.zao.ui.card.dispatch

import com.renvonex.zao.ui.goods.dispatch.GoodsSectionDispatcher

/** The goods page's card section: a heading row. */
typealias GoodsCardDispatcher = GoodsSectionDispatcher
