/*
 * Callback for a failed upload of one chosen item: it ignores the optional message, sets that
 * item's uploadState to 2, then has the fragment refresh upload status.
 */
package com.renvonex.zao.ui.publish.good.publish

import com.renvonex.zao.ui.comment.send.CommentSendImgBean

internal class ChooseImgUploadFail(
    private val bean: CommentSendImgBean,
    private val commentList: ArrayList<CommentSendImgBean>,
    private val mList: List<*>,
    private val fragment: GoodPublishFragment,
    private val isVideo: Boolean
) : Function1<String?, Unit> {
    override fun invoke(it: String?) {
        bean.uploadState = 2
        fragment.refreshUploadState()
    }
}
