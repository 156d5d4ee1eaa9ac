package com.renvonex.zao.ui.publish.good.mypublish.dispatch

import android.os.Bundle
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import com.renvonex.zao.ui.publish.good.mypublish.CustomDialogFragment
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.publish.good.mypublish.bean.MyPublishBean

/** "降价": the fetched listing opens the price dialog; a changed price shows in the row. */
class PriceChangeCallback(private val holder: MyPublishGoodBindHolder, private val bean: MyPublishBean) :
    (PublishGoodSuccBean?) -> Unit {
    override fun invoke(good: PublishGoodSuccBean?) {
        good ?: return
        val dialog = CustomDialogFragment { success, pra ->
            if (success) {
                bean.price = pra.price
                holder.dispatch.adapter?.notifyDataSetChanged()
            }
        }
        dialog.arguments = Bundle().apply { putSerializable("dlg_config", good) }
        dialog.show((holder.dispatch.mContext as MyPublishGoodActivity).supportFragmentManager, "dlgPrice")
    }
}
