package com.renvonex.zao.feature.mine.setting

/** "My goods" ("goodsSetting") is the goods the user looked at: the browsing history page. */
typealias GoodsSettingFragment = com.renvonex.zao.ui.manager.history.GoodHistoryFragment
