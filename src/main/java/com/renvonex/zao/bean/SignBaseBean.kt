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
    var rewardDays: ArrayList<CouponRewardBase>? = null,
    var tasks: ArrayList<SignTask>? = null,
    var banners: ArrayList<SignBanner>? = null
) {
    /** Today's check-in task: what the user does to check in. */
    class TodayTask(var behaviorName: String? = null)

    /** A way to check in today ([type] 3: rate the app in the app store), done through [link]. */
    class SignTask(var type: Int = 0, var name: String? = null, var desc: String? = null, var link: String? = null)

    /** A banner of the check-in page. */
    class SignBanner(var img: String? = null, var link: String? = null)
}
