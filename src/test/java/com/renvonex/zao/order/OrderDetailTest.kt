/*
 * Drives the order detail page under Robolectric against the StubServer store, one buyer or seller
 * action per test, and checks both the page and the stored rows. Each test signs in user 1 with
 * signedIn, usually adds its own order row with order, opens the page through openDetail, and then
 * taps buttons only after they are shown. Confirmations go through the AlertDialog helpers. The
 * payment tests read the payments list and the static pay state of PayTask and WXPayEntryActivity.
 */
package com.renvonex.zao.order

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.ui.order.detail.OrderDetailFragment
import com.renvonex.zao.ui.order.porder.CashActivity
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The order detail page (CommonActivity "orderDetail", extra orderPrimaryId): buyer and seller actions, paying. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {

    /**
     * Runs after each test and resets the static PayTask.resultStatus. The cashier test sets it to
     * "9000", and without this reset that value would carry into later tests in the same process.
     */
    @After
    fun unpaid() {
        PayTask.resultStatus = "6001"
    }

    /**
     * Routes to the detail of the given order id and builds the activity the router started,
     * failing unless it hosts OrderDetailFragment.
     */
    private fun openDetail(id: Int): CommonActivity {
        GoodsRouter.openOrderDetail(app, id)
        return (started() as CommonActivity).also { assertTrue(it.fragment is OrderDetailFragment) }
    }

    /**
     * Goes through shown, which waits until the view is laid out and visible, so a click never
     * lands on a button the page has not shown yet.
     */
    private fun CommonActivity.button(id: Int): View = shown(id)

    /** Answers the detail page's AlertDialog with "确定" (its negative button). */
    private fun sure() = alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

    @Test
    fun theBuyerCancelsAnUnpaidOrderThenDeletesIt() {
        val store = signedIn()
        // order(20, 0) adds an unpaid row bought by user 1, the signed-in user, and returns its id
        // 20.
        val page = openDetail(order(20, 0))
        page.button(R.id.cancelOrderBtn).performClick()
        sure()
        // The delete button is tapped only after the row reaches status 4 following the cancel.
        awaitUntil { orderRow(20).get("status").asInt == 4 }
        page.button(R.id.orderDelBtn).performClick()
        sure()
        awaitUntil { orderRow(20).get("deleted").asBoolean }
        // Neither cancelling nor deleting may create a payment row.
        assertEquals(0, store.list("payments").size)
    }

    @Test
    fun theBuyerConfirmsAReceiptAndSeesTheLogistics() {
        signedIn()
        val page = openDetail(5)
        page.button(R.id.buy_look_logistics).performClick()
        // Reads the started intent directly instead of building the web activity, since only its
        // url extra is checked.
        val web = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        // The logistics url is logisticsPath followed by the orderId of order 5 from the reset
        // data.
        assertEquals(RouteConstants.logisticsPath + "Z20241210000005", web.getStringExtra("url"))
        page.button(R.id.buy_makesure_getgood).performClick()
        sure()
        awaitUntil { orderRow(5).get("status").asInt == 3 }
        // Only waits for the delete icon to be shown after the receipt, and fails the test if it
        // never appears.
        page.button(R.id.buy_delete_order_icon)
    }

    @Test
    fun theSellerChangesTheTotalOfAnUnpaidResaleOrder() {
        signedIn()
        // Here user 1 is the seller, and order sets canUpdateAmount to true because seller is
        // above 0.
        val page = openDetail(order(21, 0, type = 1, buyer = 2, seller = 1))
        page.button(R.id.change_price_icon).performClick()
        alert().findViewById<EditText>(R.id.costEd)!!.setText("88.5")
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // On a timeout, rethrows with the latest toast, the row and the dialog state, so a failure
        // shows why the amount did not change.
        try { awaitUntil { orderRow(21).get("payAmount").asDouble == 88.5 } } catch (e: AssertionError) {
            throw AssertionError("toast=" + ShadowToast.getTextOfLatestToast() + " row=" + orderRow(21) + " dlg=" + alert().isShowing)
        }
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil {
            // Scrolls to the last item on each poll, because RecyclerView only lays out rows near
            // the visible range and the 实付款 line is searched for among laid-out views.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            com.renvonex.zao.visibleTexts(list).any { it.startsWith("实付款") && "88.5" in it }
        }
    }

    @Test
    fun theNewTotalIsCheckedBeforeItIsSentAndARefusedOneIsToldOf() {
        signedIn()
        val page = openDetail(order(28, 0, type = 1, buyer = 2, seller = 1))
        page.button(R.id.change_price_icon).performClick()
        val dialog = alert()
        // Sets the dialog's text, taps its positive button and waits for the given toast; the same
        // dialog is reused across calls.
        fun enter(text: String, toast: String) {
            dialog.findViewById<EditText>(R.id.costEd)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitUntil { ShadowToast.getTextOfLatestToast() == toast }
        }
        // Empty text, three decimals and a zero amount are each refused with their own toast.
        enter("", "请输入修改后的价格")
        enter("0.005", "请输入正确的格式")
        enter("0.00", "请输入比0.00大的金额")
        // The dialog stays open and the row keeps the 100 that order wrote, so none of the three
        // amounts reached the server.
        assertTrue(dialog.isShowing)
        assertEquals(100.0, orderRow(28).get("payAmount").asDouble, 0.0)
    }

    @Test
    fun theSellerDeletesAFinishedSoldOrder() {
        signedIn()
        // Status 3 with user 1 as seller: the seller's delete sets sellerDeleted and leaves the
        // buyer's deleted flag false.
        val page = openDetail(order(30, 3, type = 1, buyer = 2, seller = 1))
        page.button(R.id.delete_order_icon).performClick()
        sure()
        // sellerDeleted is not among the members order writes, so get can return null until the
        // server adds it; the ?. turns that into a failed comparison instead of an exception.
        awaitUntil { orderRow(30).get("sellerDeleted")?.asBoolean == true }
        assertFalse(orderRow(30).get("deleted").asBoolean)
    }

    @Test
    fun theSellerShipsAPaidResaleOrderOnItsDeliveryPage() {
        signedIn()
        val page = openDetail(order(22, 1, type = 1, buyer = 2, seller = 1))
        page.button(R.id.send_product_icon).performClick()
        val web = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        // The delivery url ends with the orderId that order builds as "Z" plus the id.
        assertTrue(web.getStringExtra("url")!!.endsWith("/personal/delivery/Z22"))
    }

    @Test
    fun anUnpaidOrderIsPaidAgainThroughAlipayAndStaysUnpaidUntilThePaymentIsMarkedPaid() {
        val store = signedIn()
        val page = openDetail(order(23, 0))
        page.button(R.id.payOrderBtn).performClick()
        // Waits for the started activity because the payment answers on another thread; the page
        // started is the detail with syncPayStatus set.
        val result = awaitStarted() as CommonActivity
        assertTrue(result.intent.getBooleanExtra("syncPayStatus", false))
        assertEquals(23, result.intent.getIntExtra("orderPrimaryId", 0))
        val payment = store.list("payments").single()
        // One payment row with channel 0 exists, yet the order stays at status 0 while that
        // payment is unpaid.
        assertEquals(0, payment.get("channel").asInt)
        assertEquals(0, orderRow(23).get("status").asInt)

        // Marks the stored payment paid; reopening the page then shows 待发货 and moves the row to
        // status 1.
        payment.addProperty("paid", true)
        openDetail(23).awaitText("待发货")
        assertEquals(1, orderRow(23).get("status").asInt)
    }

    @Test
    fun aResaleOrderIsPaidAtTheCashierInTheChosenChannel() {
        val store = signedIn()
        store.byId("payChannels", 1)!!.addProperty("wechatPayLabel", "微信支付 随机立减")
        // extra is appended after the default members, so its payAmount of 12.5 replaces the 100,
        // as the amount on the cashier shows.
        val page = openDetail(order(24, 0, type = 1, buyer = 1, seller = 2, extra = """, "payAmount": 12.5"""))
        page.button(R.id.payOrderBtn).performClick()
        val cash = started() as CashActivity
        cash.awaitText("微信支付 随机立减")
        assertTrue(cash.shows("¥12.5") || cash.shows("12.5"))
        cash.findViewById<View>(R.id.wxSelectIcon).performClick()
        // Clears the static code so the wait below can only pass once this payment sets it to the
        // order id 24.
        com.renvonex.zao.wxapi.WXPayEntryActivity.payRequestCode = 0
        cash.findViewById<View>(R.id.payBtn).performClick()
        awaitUntil { com.renvonex.zao.wxapi.WXPayEntryActivity.payRequestCode == 24 }
        // Choosing WeChat stores the first payment with channel 1.
        assertEquals(1, store.list("payments")[0].get("channel").asInt)

        cash.findViewById<View>(R.id.aliSelectIcon).performClick()
        // With this result status, the Alipay path opens the detail of order 24 and finishes the
        // cashier, and the second payment row has channel 0.
        PayTask.resultStatus = "9000"
        cash.findViewById<View>(R.id.payBtn).performClick()
        val detail = awaitStarted() as CommonActivity
        assertEquals(24, detail.intent.getIntExtra("orderPrimaryId", 0))
        assertTrue(cash.isFinishing)
        assertEquals(0, store.list("payments")[1].get("channel").asInt)
    }

    @Test
    fun payingThroughWeChatWithoutWeChatInstalledAsksForAnotherChannel() {
        val store = signedIn()
        val page = openDetail(order(25, 0))
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for more than three items, then scrolls to the end, where the payWechatLayout row
        // gets laid out.
        awaitUntil { (list.adapter?.itemCount ?: 0) > 3 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        awaitUntil { page.findViewById<View>(R.id.payWechatLayout)?.isShown == true }
        page.findViewById<View>(R.id.payWechatLayout).performClick()
        page.button(R.id.payOrderBtn).performClick()
        // The toast is read right after the click, with no wait, so it is raised on the click's
        // own path, and no payment row is created.
        assertEquals("检测到您未安装微信，请更换其他付款方式", ShadowToast.getTextOfLatestToast())
        assertTrue(store.list("payments").isEmpty())
        assertFalse(list.adapter == null)
    }
}
