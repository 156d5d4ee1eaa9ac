package com.renvonex.zao.ui.search.item

import android.content.Context
import com.renvonex.zao.bean.GoodBean

/** A recommended goods card, shown when a search found few or no goods. */
class GoodsRecommendItem(context: Context, pageName: String, click: (GoodBean, Int) -> Unit) :
    GoodsItem(context, pageName, click)
