package com.renvonex.zao.bean

/** A banner of the search page: its picture and the link a tap opens; [position] from 1. */
class SearchBannerBean(
    var imgSrc: String? = null,
    var imgLink: String? = null,
    var position: Int = 0
)
