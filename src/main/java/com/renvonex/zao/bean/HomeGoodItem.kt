package com.renvonex.zao.bean

import com.renvonex.middleware.bean.UserInfoBean
import java.io.Serializable

/** A post of the home feeds (type 2: a video post). */
class HomeGoodItem(
    var id: Int = 0,
    var type: Int = 0,
    var title: String? = null,
    var puid: Int = 0,
    var userId: Int = 0,
    var userName: String? = null,
    var avatarUrl: String? = null,
    var sourceType: Int = 0,
    var honorList: List<UserInfoBean.Honor>? = null,
    var likes: Int = 0,
    var giveLike: Boolean = false,
    var imgInfo: ImgInfo? = null,
    var videoInfo: VideoInfo? = null,
    var listItemPos: Int = 0
) : Serializable
