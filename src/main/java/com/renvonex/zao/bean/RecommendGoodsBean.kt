package com.renvonex.zao.bean

/** A page of a mall category tab's goods. */
class RecommendGoodsBean(var list: ArrayList<GoodBean>? = null)
