package com.renvonex.zao.feature.info.audio

import com.renvonex.zao.ui.info.detail.InfoDetailFragment

/** The info page CommonActivity opens for ftype infoAudio: an info item's page. */
typealias InfoAudioFragment = InfoDetailFragment
