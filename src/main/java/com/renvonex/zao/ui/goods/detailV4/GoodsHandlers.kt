package com.renvonex.zao.ui.goods.detailV4

/** The goods page's names for its handlers: add to cart, collect (header, bottom bar), share. */
typealias CardAdHandler = AddCartClickListener
typealias CollectClickHandler = CollectAction
typealias CollectLayoutHandler = CollectClickListener
typealias ShareResultHandler = ShareResultCallback
