package com.renvonex.middleware.bean

import java.io.Serializable

/** The video a full-screen player page plays. */
data class VideoDetailBean(var videoUrl: String? = null) : Serializable
