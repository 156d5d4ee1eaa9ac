package com.renvonex.sharelib.utils

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.dialog.ShareBottomDlg
import com.renvonex.sharelib.share.ShareCallback
import com.renvonex.sharelib.share.ShareResult

/**
 * Opens the share sheet and names the states its callback reports: started, the platform took
 * the share, success, failure.
 */
object ShareUtils {
    const val REQ_START = 0
    const val REQ_CALLBACK_START = 1
    const val REQ_SUCCESS = 2
    const val REQ_FAIL = 3

    fun onShareStart() = REQ_START
    fun onShareCallbackStart() = REQ_CALLBACK_START
    fun onShareSuccess() = REQ_SUCCESS
    fun successState() = REQ_SUCCESS
    fun shareSuccessState() = REQ_SUCCESS
    fun failState() = REQ_FAIL

    fun getShareType(type: ShareType): String = type.platform

    /** The share sheet for [bean]; [callback] gets (state, platform, entry) of each step. */
    fun share(activity: Activity, bean: ShareBean, callback: (Int, String, ShareType) -> Unit) {
        val dlg = ShareBottomDlg()
        dlg.arguments = Bundle().apply { putSerializable("shareBean", bean) }
        dlg.shareCallBack = callback
        dlg.show((activity as FragmentActivity).supportFragmentManager, "share")
    }

    /** The share sheet for [bean]; [callback] hears of each successful share. */
    fun share(activity: Activity, bean: ShareBean, callback: ShareCallback) {
        share(activity, bean) { state, platform, _ ->
            if (state == REQ_SUCCESS) callback.onFinish(ShareResult(true, platform))
        }
    }
}
