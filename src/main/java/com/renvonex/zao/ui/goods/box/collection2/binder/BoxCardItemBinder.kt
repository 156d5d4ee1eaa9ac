package com.renvonex.zao.ui.goods.box.collection2.binder

import android.content.Context

/** A named list of the market shown as a card in one column. */
class BoxCardItemBinder(context: Context) : BoxRankItemBinder(context, asCard = true)
