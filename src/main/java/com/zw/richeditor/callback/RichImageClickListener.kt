package com.zw.richeditor.callback

import com.zw.richeditor.bean.RichEditCardInfo
import com.zw.richeditor.model.RichImageInfo

/** A card or a picture/video of a shown rich text was tapped. */
interface RichImageClickListener {
    fun onCardClick(bean: RichEditCardInfo)
    fun onImageClick(bean: RichImageInfo)
}
