package lib.richtext.editor.listener

import com.zw.richeditor.bean.RichEditCardInfo
import lib.richtext.editor.model.MediaInfo

/** A card or a picture/video of a shown rich text was tapped. */
interface ItemClickListener {
    fun onCardClick(info: RichEditCardInfo)
    fun onMediaClick(info: MediaInfo)
}
