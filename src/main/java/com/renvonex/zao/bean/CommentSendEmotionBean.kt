package com.renvonex.zao.bean

import java.io.Serializable

/** A sticker chosen to send in a comment: its pack and the sticker itself. */
class CommentSendEmotionBean(
    var packId: Int?,
    var packName: String?,
    var stickerId: Int?,
    var stickerName: String?
) : Serializable
