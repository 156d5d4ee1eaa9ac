package com.renvonex.zao.bean

/**
 * 用户余额等信息实体类
 */
class UserPurseResp constructor(
    var purseDto: UserPurse? = null, // 余额信息
    var purseInfoList: ArrayList<PurseInfoItem>? = null, // 明细列表
    var userAccount: UserAccount? = null, // 个人提现账号信息
    var wechatCashEnable: Int = 0, // 微信提现是否可用(1-可用 0-不可用)
    var alipayCashEnable: Int = 0, // 支付宝提现是否可用(1-可用 0-不可用)
) {
}
