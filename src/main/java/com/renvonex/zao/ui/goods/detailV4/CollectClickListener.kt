/*
 * Handles clicks on the collect control: with detail data loaded, it asks VoteUtils to flip the
 * collected flag for the goods id, or 0 without goods info, and CollectClickResultCallback applies
 * the result.
 */
package com.renvonex.zao.ui.goods.detailV4

import android.view.View
import com.renvonex.zao.ui.home.VoteUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.renvonex.zao.utils.RouteConstants.AppSettings

class CollectClickListener(val fragment: GoodsDetailFragmentV4)
    : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        fragment.viewModel.detailBean?.let { data ->
            VoteUtils.toggleCollect(
                fragment.activity,
                data.goodInfo?.id ?: 0,
                AppSettings.getToken(),
                1,
                !data.collected,
                CollectClickResultCallback(data,this)
            )

        }
        // Recorded on every click, loaded data or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
