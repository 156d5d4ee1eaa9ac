package com.renvonex.zao.ui.user.bbs.action

import com.renvonex.zao.ui.user.bbs.UserDiaryFragment

/** A tab of a user's page: the posts the user liked, or on the own page ("actionType" 6) commented. */
class UserRecommendFragment : UserDiaryFragment() {
    override fun actionType(): Int = arguments?.getInt("actionType", 2) ?: 2
}
