/*
 * Drives the order list pages against the StubServer store: the status tabs of the orderList page
 * and the presale list of orderBookList. A test opens a list, finds a row by its text, taps a
 * button in it through tapInRow and confirms the ConfirmDialog. It then waits both for the stored
 * row to change and for the list to redraw. tabList reaches each tab through its own child
 * fragment under the list host, matched by its status argument.
 */
package com.renvonex.zao.order

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.ui.order.list.OrderBaseListFragment
import com.renvonex.zao.ui.order.page.OrderListPageFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order lists: the status tabs (CommonActivity "orderList") and the presale orders ("orderBookList"). */
@RunWith(RobolectricTestRunner::class)
class OrderListsTest {

    /**
     * The status passed with the route picks the tab the page opens on.
     */
    private fun openList(status: Int): CommonActivity {
        ActivityNavigator.route(app, RouteConstants.orderListType(), status)
        return started() as CommonActivity
    }

    /** The list of the tab [status] of the order list page. */
    private fun CommonActivity.tabList(status: Int): RecyclerView {
        val host = fragment as OrderBaseListFragment
        // Waits for a child whose arguments carry the status and whose view exists, because a
        // tab's fragment and view may not exist right after the page opens.
        awaitUntil { host.childFragmentManager.fragments.any { it.arguments?.getInt("status") == status && it.view != null } }
        return host.childFragmentManager.fragments.first { it.arguments?.getInt("status") == status }
            .requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun theFinishedTabDeletesAnOrderAndTheShippedTabConfirmsAReceipt() {
        val store = signedIn()
        val page = openList(4)
        val finished = page.tabList(4)
        // The tab with status 4 holds one order in the reset data.
        awaitUntil { finished.adapter?.itemCount == 1 }
        assertTrue(page.fragment.childFragmentManager.fragments.first { it.arguments?.getInt("status") == 4 } is OrderListPageFragment)
        tapInRow(finished, "盲盒 星空系列", R.id.orderDeleteTv)
        page.confirmDialog()
        awaitUntil { store.byId("orders", 4)!!.get("deleted").asBoolean }
        // The deleted order drops out of the tab.
        awaitUntil { finished.adapter?.itemCount == 0 }

        // Switches tabs by their text; 待收货 is the tab with status 3, which holds two orders.
        com.renvonex.zao.home.tap(page.findViewById(R.id.mTabLayout), "待收货")
        val shipped = page.tabList(3)
        awaitUntil { shipped.adapter?.itemCount == 2 }
        tapInRow(shipped, "全新未拆 雪初音", R.id.buyMakesureGetgood)
        page.confirmDialog()
        awaitUntil { store.byId("orders", 5)!!.get("status").asInt == 3 }
        // Order 5 stays in the list after the receipt, and its row now reads 已完成.
        awaitUntil { "已完成" in visibleTexts(shipped.getChildAt(0)) }
    }

    @Test
    fun thePresaleListCancelsATransferAndDeletesATransferredOrder() {
        val store = signedIn()
        // Adds box goods 50 of user 1 with status 1 and links it to the first goods line of order
        // 6, giving the row shown as 转单中.
        store.put("boxGoods", row("""{"id": 50, "userId": 1, "goodsId": 4, "isBook": true, "status": 1}"""))
        store.byId("orders", 6)!!.getAsJsonArray("goods")[0].asJsonObject.addProperty("boxGoodsId", 50)
        // Order 7 of type 9, with an orderBook of status 3, is the row shown as 已转单.
        order(7, 3, type = 9, extra = """, "orderBook": {"status": 3, "depositAmount": 50, "balanceAmount": 50}""")
        ActivityNavigator.common(RouteConstants.orderBookListType()).navigation(app)
        val page = started() as CommonActivity
        val list = page.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { list.adapter?.itemCount == 2 }

        tapInRow(list, "转单中", R.id.orderPayTv)
        page.confirmDialog()
        // Cancelling the transfer sets the box goods back to status 0, and a row offers 转单出售
        // again.
        awaitUntil { store.byId("boxGoods", 50)!!.get("status").asInt == 0 }
        awaitUntil { (0 until list.childCount).any { "转单出售" in visibleTexts(list.getChildAt(it)) } }

        tapInRow(list, "已转单", R.id.orderPayTv)
        page.confirmDialog()
        awaitUntil { store.byId("orders", 7)!!.get("deleted").asBoolean }
        // Deleting order 7 leaves only order 6 in the list.
        awaitUntil { list.adapter?.itemCount == 1 }
        assertEquals("预售 机甲拼装模型", list.getChildAt(0).findViewById<TextView>(R.id.goodNameTv).text.toString())
    }

    @Test
    fun anUnpaidPresaleDepositIsPaidOnItsGoodsPage() {
        val store = signedIn()
        // Both the orderBook and the order of order 6 go to status 0, which the row shows as
        // 定金待支付.
        store.byId("orders", 6)!!.getAsJsonObject("orderBook").addProperty("status", 0)
        store.byId("orders", 6)!!.addProperty("status", 0)
        ActivityNavigator.common(RouteConstants.orderBookListType()).navigation(app)
        val page = started() as CommonActivity
        val list = page.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tapInRow(list, "定金待支付", R.id.orderPayTv)
        val goods = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        // The tap opens the goods page with goodId 4.
        assertEquals(4, goods.getIntExtra("goodId", 0))
    }
}
