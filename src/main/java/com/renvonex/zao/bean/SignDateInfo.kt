package com.renvonex.zao.bean

/**
 * 签到record
 */
class SignDateInfo(
    var clock: Boolean? = false,//闹钟

    var day: Int = 0,
    var reward: CouponReward,
    //是否展示奖牌
    var getReward: Boolean = false,
    //是否是今天
    var today: Boolean = false,
    //是否可领取权益
    var canReward: Boolean = false,

) {

}
