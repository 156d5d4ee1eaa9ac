package com.renvonex.zao.ui.showwindow.module

import com.renvonex.zao.bean.CommentBean
import com.renvonex.zao.bean.ShowBaseBean

/** What a post page does when its comments are used. */
interface CommentClickListener {
    /** The comments of [showBaseBean] changed (one was removed): the page reloads them. */
    fun onShowClick(showBaseBean: ShowBaseBean?) {}

    /** A reply was sent: the page reloads the comments. */
    fun onPublicSecCommend(showBaseBean: ShowBaseBean?) {}

    /** Opens every reply under [commentBean]. */
    fun getAllReplay(commentBean: CommentBean) {}

    /** Opens all the post's comments. */
    fun onCommentClick() {}
}
