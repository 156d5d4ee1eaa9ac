/*
 * Handles the refund button: it first asks the user to confirm that the order's discount may be
 * lost, and only on confirmation sends a refund request and records a tracking event.
 */
package com.renvonex.zao.ui.order.detail

import android.view.View
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.statistics.StatisticsHelper

class OrderDetailFragmentBindBtnListener11(val fragment: OrderDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        QuickJumpUtil.openConfirmDlg(
            fragment.childFragmentManager,
            "注意",
            "当前订单的优惠可能无法再次享受\n确认是否申请退款?"
        ) {
            // Nothing is sent or tracked when no detail is loaded; a null goods list sends a null
            // goods id.
            fragment.viewModel.detail?.run {
                fragment.viewModel.refund(this.orderId, this.goods?.get(0)?.goodsId, 1)
                // The tracking event carries the order's payAmount.
                StatisticsHelper.track("仅退款", this.payAmount)
            }
        }
    }
}
