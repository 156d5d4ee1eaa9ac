package com.renvonex.zao.feature.mine.collect

/** The user's favourites page ("userCollect") is the favourites page with its goods and posts tabs. */
typealias UserCollectFragment = com.renvonex.zao.ui.manager.collect.CollectBaseFragment
