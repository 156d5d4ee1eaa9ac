package com.renvonex.zao.bean

/** The goods the user looked at on one day ([date], yyyy-MM-dd), latest first. */
class HistoryBean(var date: String? = null, var list: ArrayList<GoodInfoBean>? = null)
