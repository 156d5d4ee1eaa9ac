/*
 * Callback for a finished upload of one chosen item: it stores the returned URL as the item's
 * remoteUrl, sets uploadState to 1, then has the fragment refresh upload status.
 */
package com.renvonex.zao.ui.publish.good.publish

import com.renvonex.zao.ui.comment.send.CommentSendImgBean

internal class ChooseImgUploadSuccess(
    private val bean: CommentSendImgBean,
    private val commentList: ArrayList<CommentSendImgBean>,
    private val mList: List<*>,
    private val fragment: GoodPublishFragment,
    private val isVideo: Boolean
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        bean.remoteUrl = it
        bean.uploadState = 1
        fragment.refreshUploadState()
    }
}
