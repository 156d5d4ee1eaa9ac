/*
 * Records upload progress for one chosen item: it sets the bean to uploading (state 0), stores the
 * percent and has the fragment redraw the image grid.
 */
package com.renvonex.zao.ui.publish.good.publish

import com.renvonex.zao.ui.comment.send.CommentSendImgBean

class ChooseImgProgressCallback(
    val bean: CommentSendImgBean,
    val commentList: ArrayList<String>, val mList: List<CommentSendImgBean>,
    val fragment: GoodPublishFragment, val isVideo: Boolean
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        bean.uploadState = 0
        bean.progress = p1
        fragment.refreshImgList()
    }
}
