/*
 * Success callback for one upload. It stores the returned URL on the boxed item, marks it finished
 * and has the fragment redraw, so the binder hides the loading tip and enables preview and the
 * cover label.
 */
package com.renvonex.zao.ui.publish.bbs

import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import kotlin.jvm.internal.Ref

class ChooseImgUploadSuccess(
    private val bean: Ref.ObjectRef<CommentSendImgBean>,
    private val thisApply: QuickBindingAdapter<*, *>,
    private val commentList: Ref.ObjectRef<MutableList<CommentSendImgBean>>,
    private val mList: List<CommentSendImgBean>,
    private val fragment: BbsPublishFragment,
    private val isVideo: Boolean
) :Function1<String,Unit> {
    override fun invoke(url: String) {
        // The preview click only collects entries whose remoteUrl is set, so the URL must be
        // stored here for this item to appear.
        bean.element.remoteUrl = url
        // 1: upload finished
        bean.element.uploadState = 1
        fragment.notifyImgChanged()
    }

}
