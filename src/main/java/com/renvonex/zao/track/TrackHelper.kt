package com.renvonex.zao.track

import com.renvonex.zao.bean.SearchUserInfo

/** Analytics of follows on the user page. */
object TrackHelper {
    fun trackFollow(user: SearchUserInfo, pageName: String?) =
        TrackSender.send("trackFollow", arrayOf(user.userId, user.nickName, user.isFollow, pageName))
}
