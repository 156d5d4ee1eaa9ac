/*
 * Checks rules around the cashier's pay channels, the confirm page's item count and paying an
 * order whose status changed. cashier opens the cashier route with a CtocPlaceOrderResult for
 * order 2 and builds the started page. setDown(true) makes channel reading fail, and the After
 * method puts the server back up. Results are read from toasts and the server store.
 */
package com.renvonex.zao.order

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.utils.GoodsRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** Rules orders rest on: the cashier's channel checks, the count limits of an order being placed, a stale unpaid order. */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest {

    /**
     * Brings the server back up after each test, so one test's failing requests cannot reach the
     * next.
     */
    @After
    fun serverUp() = StubServer.shared().setDown(false)

    private fun cashier(): android.app.Activity {
        ARouter.getInstance().build("/hupu_blued/CASH_PATH")
            .withSerializable("CtocPlaceOrderResult", CtocPlaceOrderResult().apply { orderPrimaryId = 2; payAmount = 1f }).navigation(app)
        return started()
    }

    @Test
    fun theCashierClosesWhenNoChannelCanPayOrTheChannelsCannotBeRead() {
        val store = signedIn()
        // With both channels disabled, the cashier closes and shows a toast.
        store.byId("payChannels", 1)!!.apply { addProperty("alipayPayEnable", 0); addProperty("wechatPayEnable", 0) }
        val closed = cashier()
        awaitUntil { closed.isFinishing }
        assertEquals("暂时无法创建并支付订单，请联系客服", ShadowToast.getTextOfLatestToast())

        StubServer.shared().setDown(true)
        val failed = cashier()
        awaitUntil { failed.isFinishing }
        assertEquals("支付渠道错误", ShadowToast.getTextOfLatestToast())

        // Without a CtocPlaceOrderResult, the cashier is already finishing once it is set up, with
        // no wait.
        ARouter.getInstance().build("/hupu_blued/CASH_PATH").navigation(app)
        assertTrue(started().isFinishing)
    }

    @Test
    fun theCountStopsAtTheBuyLimitAndAShortStockIsToldAndTakenBack() {
        val store = signedIn()
        // Gives goods 1 a stock of 1, so the first tap on plus on its confirm page is refused.
        store.byId("goods", 1)!!.addProperty("stock", 1)
        GoodsRouter.toConfirmOrder(app, 2)
        val page = started() as CommonActivity
        val plus = page.shown(R.id.plusTv)
        // Four taps step the count through 2, 3, 4 and 5 ("${it + 2}" for it from 0 to 3), after
        // which the plus button is disabled.
        repeat(4) {
            plus.performClick()
            awaitUntil { page.findViewById<TextView>(R.id.goodNumTv).text.toString() == "${it + 2}" }
        }
        assertFalse(page.findViewById<View>(R.id.plusTv).isEnabled)

        GoodsRouter.toConfirmOrder(app, 1)
        val short = started() as CommonActivity
        short.shown(R.id.plusTv).performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "库存不足" }
        // The count falls back after the 库存不足 toast, so the placed order holds one item. The seven
        // rows are the reset data's orders plus this one.
        short.findViewById<View>(R.id.buyBtn).performClick()
        awaitUntil { store.list("orders").size == 7 }
        assertEquals(1, store.list("orders").last().getAsJsonArray("goods")[0].asJsonObject.get("goodsCount").asInt)
    }

    @Test
    fun payingAnOrderThatWasCancelledMeanwhileShowsTheServersAnswer() {
        signedIn()
        GoodsRouter.openOrderDetail(app, order(29, 0))
        val page = started()
        val pay = page.shown(R.id.payOrderBtn)
        // Cancels the order in the store behind the open page, which still shows it unpaid.
        orderRow(29).addProperty("status", 4)
        pay.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "订单状态已变更，请刷新" }
        // The server refuses the payment with its own message and writes no payment row.
        assertTrue(StubServer.shared().store().list("payments").isEmpty())
    }
}
