package com.renvonex.zao.ui.goods

import com.renvonex.sharelib.bean.UmLoginBean
import com.renvonex.zao.bean.UserWechatBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** Binds the WeChat account of a WeChat sign-in to the wallet (withdrawals, recycle money). */
object WechatUtils {

    fun bindWechat(account: UmLoginBean, bindCallback: (UserWechatBean?) -> Unit) {
        RetrofitServiceManager.getInstance().getService()
            .bindWechat(mapOf("openId" to account.openId, "nickName" to account.nickName, "img" to account.img))
            .getDataState({ bindCallback(it?.getData()) }, {})
    }

    fun pay(account: UmLoginBean, bindCallback: (UserWechatBean?) -> Unit) = bindWechat(account, bindCallback)
}
