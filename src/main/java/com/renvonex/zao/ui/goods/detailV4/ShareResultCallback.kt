/*
 * Receives a share's outcome and, only when the state equals ShareUtils.REQ_SUCCESS, reports the
 * share to BannerTracker with the goods data and platform name.
 */
package com.renvonex.zao.ui.goods.detailV4

import com.renvonex.sharelib.utils.ShareType
import com.renvonex.sharelib.utils.ShareUtils
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.track.BannerTracker

class ShareResultCallback(
    private val data: GoodsDetailBean,
) : (Int, String, ShareType) -> Unit {
    override fun invoke(state: Int, platform: String, shareType: ShareType) {
        if (state == ShareUtils.REQ_SUCCESS) {
            BannerTracker.trackShare(data, platform)
        }
    }
}
