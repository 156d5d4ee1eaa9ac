package com.renvonex.zao.main

import androidx.fragment.app.FragmentActivity
import com.renvonex.middleware.dialog.DlgConfigBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.utils.QuickJumpUtil

/** Asks the server for a newer app version and, when there is one, offers to get it. */
object UpdateManager {

    /** [from]: the tab that asks (0 home, 1 mall). */
    fun checkUpdate(activity: FragmentActivity, from: Int) {
        @Suppress("DEPRECATION")
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        RetrofitServiceManager.getInstance().getService()
            .queryAppVersion(mapOf("versionCode" to versionCode, "from" to from))
            .getDataState({ resp ->
                val version = resp?.getData() ?: return@getDataState
                if (activity.isFinishing) return@getDataState
                QuickJumpUtil.openConfirmDlg(activity.supportFragmentManager,
                    DlgConfigBean("发现新版本", version.content, "以后再说", "立即更新")) {
                    ActivityNavigator.openWeb(activity, version.url, "")
                }
            }, {})
    }
}
