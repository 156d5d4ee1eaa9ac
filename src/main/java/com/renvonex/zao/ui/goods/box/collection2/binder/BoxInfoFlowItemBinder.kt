package com.renvonex.zao.ui.goods.box.collection2.binder

import com.renvonex.zao.ui.goods.box.collection2.item.BoxConsignItemDispatch

/** The market home's goods "you may like": the market's goods cell. */
typealias BoxInfoFlowItemBinder = BoxConsignItemDispatch
