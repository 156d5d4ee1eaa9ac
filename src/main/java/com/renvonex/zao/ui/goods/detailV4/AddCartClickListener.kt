/*
 * Handles add-to-cart clicks: with goods info loaded, it asks VoteUtils to add that item, with a
 * result callback, and logs a statistics event with its id and name.
 */
package com.renvonex.zao.ui.goods.detailV4

import android.view.View
import com.renvonex.zao.ui.home.VoteUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.renvonex.zao.statistics.StatisticsHelper

class AddCartClickListener(val fragment: GoodsDetailFragmentV4)
    : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        fragment.viewModel?.detailBean?.goodInfo?.let {
            VoteUtils.addToCart(it.id,AddCartResultCallback( this) )
            StatisticsHelper.trackEvent(
                "加购物车",
                fragment.viewModel.detailBean?.goodInfo?.id ?: 0,
                fragment.viewModel.detailBean?.goodInfo?.productName ?: "")
        }
        // Recorded on every click, even without goods info.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
