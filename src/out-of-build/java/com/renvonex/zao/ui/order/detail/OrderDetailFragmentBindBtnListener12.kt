/*
 * Handles the delete-order click with a confirm dialog on the activity's fragment manager. On
 * confirm it deletes the order by detail id, then either shows a success toast and closes the
 * activity or shows a failure toast.
 */
package com.renvonex.zao.ui.order.detail

import android.view.View
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil

class OrderDetailFragmentBindBtnListener12(val fragment: OrderDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Without an attached activity no dialog opens.
        fragment.activity?.supportFragmentManager?.also {
            // The final lambda runs on cancel and does nothing.
            QuickJumpUtil.openConfirmDlg(it, "提示", "确定要删除订单吗，删除后无法恢复", "确定", "取消", {
                fragment.viewModel.detail?.also { detail ->
                    fragment.viewModel.deleteOrder(detail.id) { success ->
                        if (success) {
                            ToastUtil.show("删除成功")
                            // The call is null-safe because the activity may be gone when the
                            // delete callback arrives.
                            fragment.activity?.finish()
                        } else {
                            ToastUtil.show("删除失败")
                        }
                    }
                }
            }, {

            })
        }
    }
}
