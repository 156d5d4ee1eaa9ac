package com.zw.richeditor.model

/** A tapped picture or video of a shown rich text. */
class RichImageInfo(val url: String?, val isVideo: Boolean)
