package com.renvonex.sharelib.share

import com.renvonex.sharelib.bean.ShareBean
import com.renvonex.sharelib.utils.ShareType

/** Hears how a share goes; every step is optional. */
interface ShareCallback {
    fun onShareStart(shareType: ShareType, shareBean: ShareBean) {}

    fun onShareSuccess(shareType: ShareType, shareBean: ShareBean) {}

    fun onShareFail(shareType: ShareType, shareBean: ShareBean) {}

    fun onFinish(result: ShareResult) {}
}
