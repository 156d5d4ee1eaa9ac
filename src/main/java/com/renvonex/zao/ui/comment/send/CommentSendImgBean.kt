/*
 * Holds one attachment in the comment send dialog: a local path, the uploaded remote URL, the
 * upload state and progress, and an optional emotion.
 */
package com.renvonex.zao.ui.comment.send

import com.renvonex.zao.bean.CommentSendEmotionBean
import java.io.Serializable

class CommentSendImgBean(
    var localUrl: String? = null,
    var remoteUrl: String? = null,
    var uploadState: Int = 0, // 0 初始 1 成功 2 失败
    var resId: Int = 0,
    var localType: Int = 0,
    var progress: Int = 0,
    var isVideo: Boolean = false,
    var emotionBean:CommentSendEmotionBean? = null
) : Serializable
