package com.renvonex.sharelib.bean

import java.io.Serializable

/**
 * What a share sheet shares: a link ([url] with [title], [content] and the image [shareImg]) or,
 * when [isShareImg], the image alone; the flags choose the sheet's "more" row.
 */
class ShareBean(
    var title: String = "",
    var content: String = "",
    var url: String? = null,
    jumpLink: String? = null,
    imageUrl: String? = null,
    imgLink: String? = null,
    iconUrl: String? = null,
    var wechatImg: String? = null,
    var isInvite: Boolean = false,
    isOnlyImage: Boolean = false,
    isAllShare: Boolean = false,
    showCopyLink: Boolean = false,
    canCopy: Boolean = false,
    canDownload: Boolean = false,
    isOwner: Boolean = false,
    isCollected: Boolean = false,
    canCollect: Boolean = false,
    isAdmin: Boolean = false,
    var showPoster: Boolean = false,
    var isMiniProgram: Boolean = false,
    var miniProgramPath: String? = null,
    var source: String? = null,
) : Serializable {
    var shareImg: String? = imageUrl ?: imgLink ?: iconUrl
    var isShareImg = isOnlyImage || isInvite
    var download = canDownload

    val copyLink = showCopyLink || canCopy
    val showCollect = isCollected
    val showUnCollect = canCollect
    val remove = isOwner
    val manager = isAdmin

    /** A post of another user (one that can be collected) can be reported. */
    val report = (isCollected || canCollect) && !isOwner
    val showMore = isAllShare || copyLink || report || showCollect || showUnCollect || remove || manager

    init {
        if (url == null) url = jumpLink
    }

    @JvmName("updateShareImg")
    fun setShareImg(img: String?) {
        shareImg = img
    }
}
