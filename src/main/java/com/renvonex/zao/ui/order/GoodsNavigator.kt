/*
 * Opens the order's goods dialog. navigate packs the goods, the shop's logo and the shop's name
 * into a GoodListDialog's arguments and shows it with the tag "goodList"; show is another name for
 * the same call.
 */
package com.renvonex.zao.ui.order

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.ui.order.porder.GoodListDialog

/** Shows all goods of an order in a bottom list (GoodListDialog) over the activity [context]. */
object GoodsNavigator {
    fun navigate(context: Context, goods: List<OrderGoodBean>?, shopLogo: String?, shopName: String?) {
        // Any other context, an application context included, shows nothing.
        val activity = context as? AppCompatActivity ?: return
        GoodListDialog().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList so it fits in the Bundle as Serializable; null goods
                // stay null.
                putSerializable("shippings", goods?.let { ArrayList(it) })
                putString("iconUrl", shopLogo)
                putString("shopName", shopName)
            }
        }.show(activity.supportFragmentManager, "goodList")
    }

    fun show(context: Context, goods: List<OrderGoodBean>?, shopLogo: String?, shopName: String?) =
        navigate(context, goods, shopLogo, shopName)
}
