/*
 * Opens a dialog for changing the sell price and passes it the current order detail. If the dialog
 * reports success, the fragment's base controller refreshes the screen.
 */
package com.renvonex.zao.ui.order.detail

import android.os.Bundle
import android.view.View
import com.renvonex.zao.ui.publish.good.mySell.ChangeSellPriceDialogFragment

class OrderDetailFragmentBindBtnListener16(val fragment: OrderDetailFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dlg = ChangeSellPriceDialogFragment { succ, publishGoodPra ->
            if (succ) {
                fragment.baseController?.refresh()
            }
        }

        dlg.arguments = Bundle().apply {
            // The detail, which may be null, is stored under "dlg_config".
            this.putSerializable("dlg_config", fragment.viewModel.detail)
        }

        // The dialog is shown only while the fragment has an activity.
        fragment.activity?.also {
            dlg.show(it.supportFragmentManager, "dlgSuccess")
        }
    }
}
