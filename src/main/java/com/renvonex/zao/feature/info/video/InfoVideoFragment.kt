package com.renvonex.zao.feature.info.video

import com.renvonex.zao.ui.info.detail.InfoDetailFragment

/** The info page CommonActivity opens for ftype infoVideo: an info item's page. */
typealias InfoVideoFragment = InfoDetailFragment
