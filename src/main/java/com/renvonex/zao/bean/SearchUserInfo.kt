package com.renvonex.zao.bean

import com.renvonex.middleware.bean.UserInfoBean
import java.io.Serializable

/** A user in a list of users (search results, users to follow); [follow] is another name for [isFollow] when built. */
class SearchUserInfo(
    var userId: Int = 0,
    var nickName: String? = null,
    isFollow: Boolean = false,
    follow: Boolean = false,
    var avatarUrl: String? = null,
    var reason: String? = null,
    var sourceType: Int = 0,
    var isFans: Boolean = false,
    var honorList: List<UserInfoBean.Honor>? = null
) : Serializable {
    var isFollow: Boolean = isFollow || follow
}
