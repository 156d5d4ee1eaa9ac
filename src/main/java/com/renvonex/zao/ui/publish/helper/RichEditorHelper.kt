/*
 * Turns the stored JSON array of an article's body into editor items, one per element, and hands
 * them to [RichTextShow] with a click bridge. Media clicks become RichImageInfo values for the
 * caller's listener, marked as video when the item came from a video element, and link taps open
 * the web page. [showContent] does exactly what [initCard] does.
 */
package com.renvonex.zao.ui.publish.helper

import android.app.Activity
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.bean.PublishBean
import com.zw.richeditor.bean.RichEditCardInfo
import com.zw.richeditor.callback.RichImageClickListener
import com.zw.richeditor.model.RichImageInfo
import com.zw.richeditor.view.RichTextShow
import lib.editor.rich.bean.UploadBean
import lib.richtext.editor.listener.ItemClickListener
import lib.richtext.editor.model.EditorItem
import lib.richtext.editor.model.MediaInfo
import org.json.JSONArray

/** Shows an article's body (the JSON of RichTextEditor.buildJsonData) in a [RichTextShow]. */
object RichEditorHelper {

    /**
     * Renders [bean]'s body into [view]: texts (links open in the web page), cards and pictures or
     * videos, which report taps to [listener]; [preferLocal] shows picked files from the phone.
     * A card item shows the card of [PublishBean.goodsAssociateList] with its goods id.
     */
    fun initCard(preferLocal: Boolean, bean: PublishBean, listener: RichImageClickListener, view: RichTextShow, activity: Activity) {
        // Holds the media infos of video items, so a click can tell videos from pictures.
        val videos = HashSet<MediaInfo>()
        val items = ArrayList<EditorItem>()
        // A null body parses as an empty array and renders no items.
        val array = JSONArray(bean.content ?: "[]")
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            val item = EditorItem()
            item.type = json.optString("type")
            // Text-like items take "text", or "href" when the text is empty; a type not listed
            // here gives an item with only its type set.
            when (item.type) {
                "text", "mention", "link" -> item.text = json.optString("text").ifEmpty { json.optString("href") }
                "card" -> item.cardInfo = bean.goodsAssociateList?.firstOrNull { it.goodsId == json.optInt("otherId") }
                    ?: RichEditCardInfo(cardType = json.optInt("cardType"), card_goodsId = json.optInt("otherId"))
                        .apply { otherId = json.optInt("otherId") }
                "image", "video" -> {
                    // The remote URL sits under the key named by the type; an empty string or the
                    // text "null" counts as none.
                    val url = json.optString(item.type).takeIf { it.isNotEmpty() && it != "null" }
                    // A local path is used only when preferLocal is set.
                    val local = json.optString("localurl").takeIf { preferLocal && it.isNotEmpty() }
                    item.mediaInfo = UploadBean().apply {
                        this.url = url
                        localPath = local
                        description = json.optString("note")
                    }
                    if (item.type == "video") {
                        // The shown source prefers the remote URL and falls back to the local
                        // path.
                        item.videoUrl = url ?: local
                        videos.add(item.mediaInfo)
                    } else {
                        item.imageUrl = url ?: local
                    }
                }
            }
            items.add(item)
        }
        view.renderItems(items, object : ItemClickListener {
            override fun onCardClick(info: RichEditCardInfo) = listener.onCardClick(info)

            // Passes the clicked media's URL, or else its local path, and whether it is in videos.
            override fun onMediaClick(info: MediaInfo) = listener.onImageClick(RichImageInfo(info.url ?: info.localPath, info in videos))
        }) { url -> ActivityNavigator.openWeb(activity, url, "") }
    }

    fun showContent(preferLocal: Boolean, bean: PublishBean, listener: RichImageClickListener, view: RichTextShow, activity: Activity) =
        initCard(preferLocal, bean, listener, view, activity)
}
