package com.renvonex.zao.bean

import com.renvonex.middleware.bean.BadgeItem
import com.renvonex.middleware.bean.UserInfoBean
import java.io.Serializable

/**
 * A reply to a post, or a reply to a reply ([quoteReply] is the one it answers), with its author,
 * images and likes; the list pages set the fields after [postTitle] to lay it out.
 */
class CommentBean(
    var id: Int = 0,
    var replyId: Int = 0,
    var targetId: Int = 0,
    var type: Int = 0,
    var userId: Int = 0,
    var publishUserId: Int = 0,
    var sourceType: Int = 0,
    var userName: String? = null,
    var avatarUrl: String? = null,
    var honorList: List<UserInfoBean.Honor>? = null,
    var showingBadge: BadgeItem? = null,
    var content: String? = null,
    var imgUrls: ArrayList<String>? = null,
    var createDate: String? = null,
    var likes: Int = 0,
    var giveLike: Boolean = false,
    var pointOff: Boolean = false,
    var quoteReply: CommentBean? = null,
    val subReplyInfos: ArrayList<CommentBean>? = null,
    var subReplyCount: Int = 0,
    var postTitle: String? = null,
    var replyUserInfoId: Int = 0,
    var quoteReplyUserInfoId: Int = 0,
    var isHotComment: Boolean = false,
    var isSecondCommentReply: Boolean = false,
    @Transient var commentGroupBean: CommentGroupBean? = null
) : Serializable {
    @set:JvmName("setHotCommentAlias")
    var hotComment: Boolean
        get() = isHotComment
        set(value) {
            isHotComment = value
        }
}
