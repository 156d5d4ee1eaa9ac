package com.renvonex.zao.bean

import java.io.Serializable

/**
 * A page of a post's replies: the latest ([replys]) and hot ones ([hots]) with the total count;
 * for the replies under one reply, [quoteReply] and its [subReplys].
 */
class CommentBaseBean(
    var replys: ArrayList<CommentBean>? = null,
    var hots: ArrayList<CommentBean>? = null,
    var allReplyCount: Int = 0,
    var hasMore: Boolean = false,
    var quoteReply: CommentBean? = null,
    var subReplys: ArrayList<CommentBean>? = null
) : Serializable
