package com.renvonex.zao.ui.showwindow

import android.content.Context
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.bean.VideoInfo

/** Plays the videos of the post page (in the full-screen player). */
class ShowVideoManager {
    fun play(context: Context, video: VideoInfo) = ActivityNavigator.openVideoDetail(context, VideoDetailBean(video.url))
}
