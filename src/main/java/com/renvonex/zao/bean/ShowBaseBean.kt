/*
 * Carries one post for the detail pages as a Serializable class whose constructor parameters are
 * all properties with defaults, so it can be built empty and filled field by field. follow and
 * display are computed aliases that read and write isFollow and isDisplay, so both names of each
 * flag always agree.
 */
package com.renvonex.zao.bean

import com.renvonex.middleware.bean.BadgeItem
import com.renvonex.middleware.bean.UserInfoBean
import com.zw.richeditor.bean.RichEditCardInfo
import java.io.Serializable

/**
 * A post (a log, bbstype 1, or an article, bbstype 2) as the detail pages show it, with its
 * author, counts, the viewer's like/collect/follow state and its first replies ([replyInfo]).
 */
class ShowBaseBean(
    var id: Int = 0,
    var bbstype: Int = 1,
    var userId: Int = 0,
    var sourceType: Int = 0,
    var userName: String? = null,
    var avatarUrl: String? = null,
    var honorList: List<UserInfoBean.Honor>? = null,
    var showingBadge: BadgeItem? = null,
    var title: String? = null,
    var content: String? = null,
    var linkTitle: String? = null,
    var linkContent: String? = null,
    var link: String? = null,
    var shareH5Link: String? = null,
    var createDate: String? = null,
    var imgUrlList: ArrayList<String>? = null,
    var videoInfo: VideoInfo? = null,
    var topics: ArrayList<ShowTagItemBean>? = null,
    var topicList: ArrayList<ShowTagItemBean>? = null,
    var goodsInfoList: ArrayList<GoodBean>? = null,
    var goodsAssociateList: ArrayList<RichEditCardInfo>? = null,
    var likes: Int = 0,
    var giveLike: Boolean = false,
    var replys: Int = 0,
    var collected: Boolean = false,
    var isFollow: Boolean = false,
    var isRecommend: Boolean = false,
    var isDisplay: Boolean = false,
    var sourcePage: String? = null,
    var replyInfo: CommentBaseBean? = null,
    var showImageBean: ArrayList<ShowImageItemBean>? = null
) : Serializable {
    /**
     * The property isFollow already compiles to a setter named setFollow, so this alias's setter
     * is renamed on the JVM to avoid a clashing signature; the getter, getFollow, does not clash.
     */
    @set:JvmName("setFollowAlias")
    var follow: Boolean
        get() = isFollow
        set(value) {
            // There is no backing field: setting follow = true makes isFollow true, and reading
            // follow returns isFollow.
            isFollow = value
        }

    /**
     * Renamed for the same reason as setFollowAlias, because isDisplay already owns the JVM name
     * setDisplay.
     */
    @set:JvmName("setDisplayAlias")
    var display: Boolean
        get() = isDisplay
        set(value) {
            isDisplay = value
        }
}
