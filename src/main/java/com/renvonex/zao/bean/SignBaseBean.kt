package com.renvonex.zao.bean

/**
 * The check-in page: the cycle ([startDt]..[endDt]), today's task and its [link], whether today is
 * checked in, the day strip and the coupon rewards.
 */
class SignBaseBean(
    var startDt: String? = null,
    var endDt: String? = null,
    var todayClock: Boolean = false,
    var link: String? = null,
    var linkType: Int = 0,
    var signClockTodayTaskDto: TodayTask? = null,
    var totalClockDays: Int = 0,
    var message: String? = null,
    var dayInfos: ArrayList<SignDateInfo>? = null,
    var rewardDays: ArrayList<CouponRewardBase>? = null
) {
    /** Today's check-in task: what the user does to check in. */
    class TodayTask(var behaviorName: String? = null)
}
