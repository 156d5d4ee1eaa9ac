/*
 * Wraps an optional callback; invoking the wrapper does nothing when it is null.
 */
package com.renvonex.zao.ui.comment.send

/**
 * Desc: 评论发送成功后执行传入的回调
 */
class SendSuccessAction(private val sendSuccessFunc: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        sendSuccessFunc?.invoke()
    }
}
