/*
 * Drives the order-confirmation page under Robolectric through four GoodsRouter entry routes: a
 * single goods, a resale listing, a mixed cart-and-box list and goods bought into the box. Each
 * flow ends by pressing the buy button, then checks the page that opens next and the order row the
 * stub server stored. Each test signs in first through signedIn, which hands back the stub store.
 * After the click, newOrder takes the last "orders" row as the order just placed.
 * pickSecondAddress, shared by two tests, answers the address page by posting the event it would
 * send.
 */
package com.renvonex.zao.order

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.ui.order.porder.CashActivity
import com.renvonex.zao.ui.order.porder.PlaceOrderFragment
import com.renvonex.zao.utils.GoodsRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Placing an order (CommonActivity "placeOrder", PlaceOrderFragment): goods, C2C, cart and box flows and their checks. */
@RunWith(RobolectricTestRunner::class)
class PlaceOrderTest {

    /**
     * The assert fails the test at once when the route opened a CommonActivity hosting some other
     * fragment, before any view lookup can fail less clearly.
     */
    private fun placeOrder(): CommonActivity = (started() as CommonActivity).also { assertTrue(it.fragment is PlaceOrderFragment) }

    /**
     * The total is compared as displayed text, so expected values carry the currency sign and a
     * space, as in "¥ 275".
     */
    private fun CommonActivity.total() = findViewById<TextView>(R.id.totalPriceTv).text.toString()

    /**
     * Relies on a placed order being appended to the "orders" list, so the last row is the newest.
     */
    private fun newOrder() = server.StubServer.shared().store().list("orders").last()

    @Test
    fun aGoodsIsOrderedWithTheChosenExpressCompanyAndPaidThroughAlipay() {
        val store = signedIn()
        GoodsRouter.toConfirmOrder(app, 2)
        val page = placeOrder()
        page.awaitText("高达 RG 1/144 强袭自由")
        // The total loads asynchronously, so the test waits for it. It reads 275 before the
        // courier is changed and 271 after, 4 less, which shows the shipping choice reached the
        // price.
        awaitUntil { page.total() == "¥ 275" }
        page.findViewById<View>(R.id.expressTv).performClick()
        // The dialog's view exists only some time after the click, so the test waits for the
        // "shippingDlg" fragment to have a view before reaching into it.
        awaitUntil { page.fragment.childFragmentManager.findFragmentByTag("shippingDlg")?.view != null }
        val dialog = page.fragment.childFragmentManager.findFragmentByTag("shippingDlg") as DialogFragment
        click(dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView), "中通快递")
        dialog.requireView().findViewById<View>(R.id.confirmTv).performClick()
        awaitUntil { page.total() == "¥ 271" }
        // The address is changed after the courier, so the receiverAddress asserted below must be
        // the second address.
        page.pickSecondAddress()

        page.findViewById<View>(R.id.buyBtn).performClick()
        val result = awaitStarted() as CommonActivity
        // The next page must be told to sync the pay status and get the new order's id. The
        // default of 0 would not match a stored id.
        assertTrue(result.intent.getBooleanExtra("syncPayStatus", false))
        val order = newOrder()
        assertEquals(order.get("id").asInt, result.intent.getIntExtra("orderPrimaryId", 0))
        // The stored order is unpaid (status 0) and its payAmount equals the 271 shown. Coupon 2
        // is marked used, and goods 2 has 49 in stock after the order.
        assertEquals(0, order.get("status").asInt)
        assertEquals(271.0, order.get("payAmount").asDouble, 0.001)
        assertEquals("北京市朝阳区建国路88号", order.get("receiverAddress").asString)
        assertTrue(store.byId("coupons", 2)!!.get("used").asBoolean)
        assertEquals(49, store.byId("goods", 2)!!.get("stock").asInt)
        assertTrue(page.isFinishing)
    }

    /** Picks address 2 on the address page the address row opens, as its web page answers. */
    private fun CommonActivity.pickSecondAddress() {
        // Clicking the current address text opens the address page, whose url extra is checked to
        // point at /personal/address.
        click(window.decorView, "上海市浦东新区世纪大道100号")
        // nextStartedActivity removes the address page from Robolectric's queue, so a later
        // awaitStarted does not pick it up as the next page.
        assertTrue(org.robolectric.Shadows.shadowOf(app).nextStartedActivity.getStringExtra("url")!!.contains("/personal/address"))
        // The address page is not run. The AddressAddEvent it would post, carrying address id 2,
        // is posted on the default EventBus directly.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.renvonex.zao.eventbus.bean.AddressAddEvent(2, 0, 0))
        // Seeing the second address's text confirms the confirmation page took the event.
        awaitText("北京市朝阳区建国路88号")
    }

    @Test
    fun aResaleGoodsIsOrderedToTheChosenAddressAndPaidAtTheCashier() {
        val store = signedIn()
        GoodsRouter.toBuy(app, 1, true, 1)
        val page = placeOrder()
        page.awaitText("全新未拆 雪初音")
        page.pickSecondAddress()
        page.findViewById<View>(R.id.buyBtn).performClick()
        val cash = awaitStarted() as CashActivity
        val order = newOrder()
        // The resale flow goes to CashActivity instead of a CommonActivity. The order has type 1,
        // seller 2 and 860 to pay, and c2cGoods 1 moves to status 2.
        assertEquals(1, order.get("type").asInt)
        assertEquals(2, order.get("sellerId").asInt)
        assertEquals(860.0, order.get("payAmount").asDouble, 0.001)
        assertEquals(2, store.byId("c2cGoods", 1)!!.get("status").asInt)
        assertEquals(2, order.get("receiveAddressId").asInt)
        cash.awaitText("支付宝支付")
    }

    @Test
    fun cartGoodsAndBoxGoodsAreShippedHomeInOneOrder() {
        val store = signedIn()
        GoodsRouter.openConfirmOrder(app, listOf(BoxOrderItem(goodsId = 2, goodsCount = 1).apply { }, BoxOrderItem(boxGoodsId = 1)))
        val page = placeOrder()
        // One goods item (count 1) and one box goods item share one order. The total is 280, and
        // the order is stored with type 3.
        awaitUntil { page.total() == "¥ 280" }
        page.findViewById<View>(R.id.buyBtn).performClick()
        awaitStarted()
        val order = newOrder()
        assertEquals(3, order.get("type").asInt)
        assertEquals(2, store.byId("boxGoods", 1)!!.get("status").asInt)
    }

    @Test
    fun goodsBoughtIntoTheBoxArePaidAtTheCashier() {
        signedIn()
        // Coming from the box gives an order of type 6 that is paid at the cashier. The amount is
        // 138 for a count of 2.
        GoodsRouter.toConfirmOrder(app, listOf(BoxOrderItem(goodsId = 3, goodsCount = 2)), PageSource.FROM_BOX)
        val page = placeOrder()
        page.awaitText("存入次元仓")
        page.findViewById<View>(R.id.buyBtn).performClick()
        assertTrue(awaitStarted() is CashActivity)
        val order = newOrder()
        assertEquals(6, order.get("type").asInt)
        assertEquals(138.0, order.get("payAmount").asDouble, 0.001)
    }

    @Test
    fun withoutAnAddressTheOrderIsRefusedAndTheGoneGoodsShowsItsEmptyPage() {
        val store = signedIn()
        // With the addresses list emptied, the page has no address to send to.
        store.clear("addresses")
        GoodsRouter.toConfirmOrder(app, 2)
        val page = placeOrder()
        page.awaitText("高达 RG 1/144 强袭自由")
        page.findViewById<View>(R.id.buyBtn).performClick()
        // The refusal shows in a confirm dialog rather than a toast. Confirming it leaves the page
        // open.
        assertTrue("请先填写收货地址" in com.renvonex.zao.visibleTexts(page.confirmDlg().requireView()))
        page.confirmDialog()
        assertFalse(page.isFinishing)
        // The store still holds its 6 order rows, so the refused click added nothing.
        assertEquals(6, store.list("orders").size)

        // Goods id 5 is not in the store, so the page shows its empty-goods text instead of a
        // goods.
        GoodsRouter.toConfirmOrder(app, 5)
        val gone = placeOrder()
        gone.awaitText("商品不存在或已被删除啦")
    }
}
