package com.renvonex.zao.feature.info.text

import com.renvonex.zao.ui.info.detail.InfoDetailFragment

/** The info page CommonActivity opens for ftype infoText: an info item's page. */
typealias InfoTextFragment = InfoDetailFragment
