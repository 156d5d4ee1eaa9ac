package com.renvonex.zao.ui.recommend.dispatch

import com.renvonex.zao.ui.common.dispatch.ItemClickListener

/** The goods cards of the recommended goods list. */
typealias RecommendListDispatcher = ItemClickListener
