package com.renvonex.zao.bean

/** A page of a recommended goods list: its banner (first page) and goods. */
class RecommendBean(var banner: ArrayList<HomeBannerBean>? = null, var list: ArrayList<GoodBean>? = null)
