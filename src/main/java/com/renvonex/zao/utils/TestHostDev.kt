/*
 * Opens a developer menu for switching the server environment or copying the push registration ID.
 * It first calls queryAppTradeShowList with an empty map, on a client whose base URL is the "test"
 * environment URL followed by the device ID and a slash. The SelectDialog is built and shown only
 * inside getData's success callback, and the failure callback does nothing.
 */
package com.renvonex.zao.utils

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.jpush.android.api.JPushInterface
import com.renvonex.middleware.dialog.DlgSelectBean
import com.renvonex.zao.test.getData
import com.renvonex.zao.net.PayService
import com.renvonex.base.framework.app.AppContextHolder
import lib.base.common.device.DeviceUtils
import com.renvonex.middleware.dialog.SelectDialog
import lib.base.common.env.EnvManager
import lib.base.common.net.ApiClient
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import java.util.HashMap

object TestHostDev {
    fun openTestDlg(activity: AppCompatActivity) {
        val display = ApiClient.get("${EnvManager.getBaseUrl("test")}${DeviceUtils.getDeviceId(AppContextHolder.get())}/").newInstance()
            .create(PayService::class.java)
            .queryAppTradeShowList(HashMap())
        display.getData({
            // Lets testers switch the server environment or copy the push registration ID
            val dlg = SelectDialog()
            val list = listOf("测试", "预发", "线上","推送ID","取消")
            // Each label is stored with its index, and setOnSelect reports that position back, so
            // the when branches below must follow the list order.
            val selList = arrayListOf<DlgSelectBean>()
            list.forEachIndexed { index: Int, s: String ->
                selList.add(DlgSelectBean(s, index))
            }
            val bundle = Bundle()
            bundle.putSerializable("selList", selList)
            // The second callback argument is ignored, so only the position decides the action.
            dlg.setOnSelect { pos, _ ->
                when (pos) {
                    0 -> {
                        EnvManager.setEnv("test")
                    }
                    1 -> {
                        EnvManager.setEnv("pre")
                    }
                    2 -> {
                        EnvManager.setEnv("pro")
                    }
                    3 -> {
                        DeviceUtils.copy(JPushInterface.getRegistrationID(activity).toString(),activity)
                    }
                }
                // Shown after every selection, it tells the user the change takes effect only
                // after the process is killed and restarted.
                ToastUtil.show(activity,"杀掉进程重启后生效")
            }
            dlg.arguments = bundle
            // The callback runs after the network call returns, and the activity may already be
            // finishing by then, so showing the dialog is skipped in that case.
            if (!activity.isFinishing)
                dlg.show(activity.supportFragmentManager, "testDlg")
        }, {

        })
    }
}
