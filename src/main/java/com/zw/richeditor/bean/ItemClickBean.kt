package com.zw.richeditor.bean

/** A tapped picture or video of a shown rich text (the name article pages use). */
typealias ItemClickBean = com.zw.richeditor.model.RichImageInfo
