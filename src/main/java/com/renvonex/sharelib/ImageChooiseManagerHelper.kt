package com.renvonex.sharelib

import android.app.Activity
import com.renvonex.sharelib.bean.UmLoginBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** WeChat sign-in through the share SDK. */
object ImageChooiseManagerHelper {

    /** [onFail] gets true when the sign-in failed (the user is told) and false when it was cancelled. */
    fun bindWechat(activity: Activity, onSuccess: (UmLoginBean) -> Unit, onFail: (Boolean) -> Unit) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                onSuccess(UmLoginBean("wechat", data["uid"] ?: data["unionid"], data["openid"], data["unionid"],
                    data["name"], data["iconurl"]))
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable?) = onFail(true)

            override fun onCancel(platform: SHARE_MEDIA, action: Int) = onFail(false)
        })
    }
}
