/*
 * Failure callback for one upload. It marks the item held in the shared Ref box as failed and asks
 * the fragment to redraw, so the binder shows a blank loading tip and no preview click.
 */
package com.renvonex.zao.ui.publish.bbs

import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import kotlin.jvm.internal.Ref

class ChooseImgUploadFailure(
    private val bean: Ref.ObjectRef<CommentSendImgBean>,
    private val thisApply: QuickBindingAdapter<*, *>,
    private val commentList: Ref.ObjectRef<MutableList<CommentSendImgBean>>,
    private val mList: List<CommentSendImgBean>,
    private val fragment: BbsPublishFragment,
    private val isVideo: Boolean
) : Function1<String?, Unit> {
    override fun invoke(errorMsg: String?) {
        // 2: upload failed
        bean.element.uploadState = 2
        // Reads bean.element at call time, so it updates whichever bean the box holds when the
        // upload ends.
        fragment.notifyImgChanged()
    }
}
