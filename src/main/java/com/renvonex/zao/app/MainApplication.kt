package com.renvonex.zao.app

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.sdk.onekeylogin.library.OneKeyLogin
import com.bytedance.sdk.onekeylogin.library.OneKeyLoginConfig
import com.renvonex.middleware.app.BBAppManager
import com.renvonex.zao.main.AppIdleHandler
import com.welrozo.adver.AliAdUtils
import lib.common.base.app.context.AppContext

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        // The route tables are registered into ARouter at build time (build/arouter-register.groovy)
        ARouter.init(this)
        registerActivityLifecycleCallbacks(BBAppManager.getInstance())
        Looper.myQueue().addIdleHandler(AppIdleHandler(this))
    }

    /**
     * Work that the first screen does not wait for; AppIdleHandler calls it once the main queue
     * first goes idle.
     */
    fun initWhenIdle() {
        OneKeyLogin.init(this, OneKeyLoginConfig.Builder().build())
        AliAdUtils.init(this)
    }
}
