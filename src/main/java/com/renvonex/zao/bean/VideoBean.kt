package com.renvonex.zao.bean

/** The video state of a feed page (kept by the page, filled by no one yet). */
class VideoBean
