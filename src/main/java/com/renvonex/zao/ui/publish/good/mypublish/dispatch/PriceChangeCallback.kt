/*
 * Called with the listing fetched for a price change. It opens the price dialog on that listing
 * and, when the dialog reports success, writes the new price into the matching item of the nested
 * adapter.
 */
package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.os.Bundle
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.databinding.BbMyPublishGoodItemBinding
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.ui.publish.good.mypublish.CustomDialogFragment
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean

/** "降价": the fetched listing opens the price dialog; a changed price shows in the listing's row of the list now shown. */
class PriceChangeCallback(private val holder: MyPublishGoodBindHolder) :
    (PublishGoodSuccBean?) -> Unit {
    override fun invoke(good: PublishGoodSuccBean?) {
        // A failed fetch (null) opens no dialog.
        good ?: return
        val dialog = CustomDialogFragment { success, pra ->
            if (success) {
                val adapter = holder.binding.publishList.adapter as QuickBindingAdapter<BbMyPublishGoodItemBinding, MyPublishBean>
                // Only the item whose id equals the changed listing's id is updated; if none
                // matches, only the redraw happens.
                adapter.data.firstOrNull { it.id == pra.id }?.price = pra.price
                adapter.notifyDataSetChanged()
            }
        }
        dialog.arguments = Bundle().apply { putSerializable("dlg_config", good) }
        // mContext must be a MyPublishGoodActivity, or the cast throws.
        dialog.show((holder.dispatch.mContext as MyPublishGoodActivity).supportFragmentManager, "dlgPrice")
    }
}
