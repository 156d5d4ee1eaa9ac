/*
 * Completes one item's upload: it stores the returned remote URL on the bean, sets state 1, which
 * the grid treats as uploaded, and redraws the grid.
 */
package com.renvonex.zao.ui.publish.good.publish

import com.renvonex.zao.ui.comment.send.CommentSendImgBean

class ChooseImgRemoteUrlCallback(
    val bean: CommentSendImgBean, val commentList: ArrayList<String>, val mList: List<CommentSendImgBean>,
    val fragment: GoodPublishFragment, val isVideo: Boolean
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        bean.remoteUrl = p1
        bean.uploadState = 1
        fragment.refreshImgList()
    }
}
