/*
 * Maps a share-sheet entry to a share SDK platform and relays the SDK's listener to a
 * ShareCallback. For media it sends the bare image when the bean asks for an image share and has
 * one; otherwise it sends a web link, or on WeChat a mini program card.
 */
package com.renvonex.sharelib.share

import android.app.Activity
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.bean.ShareTypeBean
import com.renvonex.sharelib.utils.ShareType
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.io.File

/** Shares a [ShareBean] to one platform through the share SDK. */
object ShareHelper {

    /** Entries of the "more" row share nothing. */
    fun share(type: ShareTypeBean, bean: ShareBean, activity: Activity, callback: ShareCallback) {
        // The else branch returns before any callback, so for those entries the caller hears
        // neither a start nor a finish.
        val platform = when (type.shareType) {
            ShareType.WECHAT -> SHARE_MEDIA.WEIXIN
            ShareType.WECAHT_FRIEND -> SHARE_MEDIA.WEIXIN_CIRCLE
            ShareType.QQ -> SHARE_MEDIA.QQ
            ShareType.QQ_ZONE -> SHARE_MEDIA.QZONE
            ShareType.SINA -> SHARE_MEDIA.SINA
            else -> return
        }
        val action = ShareAction(activity).setPlatform(platform).setCallback(object : UMShareListener {
            override fun onStart(media: SHARE_MEDIA) = callback.onShareStart(type.shareType, bean)

            override fun onResult(media: SHARE_MEDIA) {
                callback.onShareSuccess(type.shareType, bean)
                callback.onFinish(ShareResult(true, type.shareType.platform))
            }

            // A cancel counts as a failure too: both send onShareFail and then a finish result
            // whose success is false.
            override fun onError(media: SHARE_MEDIA, t: Throwable?) = failed()

            override fun onCancel(media: SHARE_MEDIA) = failed()

            private fun failed() {
                callback.onShareFail(type.shareType, bean)
                callback.onFinish(ShareResult(false, type.shareType.platform))
            }
        })
        // shareImg may be a local path or a URL: an existing file is loaded as a file, anything
        // else as a string, and null leaves no image.
        val image = bean.shareImg?.let { if (File(it).isFile) UMImage(activity, File(it)) else UMImage(activity, it) }
        if (bean.isShareImg && image != null) {
            action.withMedia(image)
        } else {
            val wechat = platform == SHARE_MEDIA.WEIXIN
            val web = if (wechat && bean.isMiniProgram) UMMin(bean.url).apply { setPath(bean.miniProgramPath) } else UMWeb(bean.url)
            web.setTitle(bean.title)
            web.setDescription(bean.content)
            // On WeChat a wechatImg replaces the thumbnail; elsewhere, or without one, the share
            // image is used if there is one.
            val thumb = if (wechat && bean.wechatImg != null) UMImage(activity, bean.wechatImg) else image
            thumb?.let { web.setThumb(it) }
            action.withMedia(web)
        }
        action.share()
    }
}
