package com.renvonex.zao.bean

/** One page of the user's favourites: goods or posts. */
class CollectListBean(var goodsList: List<GoodInfoBean>? = null, var bbsList: List<HomeGoodItem>? = null)
