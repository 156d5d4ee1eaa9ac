/*
 * Follows orders into the pages they open: the multi-parcel logistics host, the coupon web panel,
 * the WeChat pay result entry, the pay countdown and the presale sell gate. Each test signs in,
 * reaches the page through a router or navigator, builds the started activity with started, and
 * then drives it. In two places it uses reflection to feed in what the WebView bridge or the
 * WeChat SDK would deliver.
 */
package com.renvonex.zao.order

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.ui.order.list.dispatch.OrdelMultiActivity
import com.renvonex.zao.ui.order.porder.CouponActivity
import com.renvonex.zao.ui.webview.WebViewFragment
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import com.renvonex.zao.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The pages orders reach: multi-logistics host, coupon panel, WeChat pay result; the pay countdown and presale gates. */
@RunWith(RobolectricTestRunner::class)
class OrderHostsTest {

    @Test
    fun theLogisticsOfAnOrderSentInSeveralParcelsOpenItInTheMultiLogisticsHost() {
        signedIn()
        // Flags the existing order 3 as sent in several parcels, which makes the address button
        // open OrdelMultiActivity with the order's orderId.
        orderRow(3).addProperty("multiLogistics", true)
        GoodsRouter.openOrderDetail(app, 3)
        started().shown(R.id.orderAddressBtn).performClick()
        val host = started()
        assertTrue(host is OrdelMultiActivity)
        assertEquals("Z20241110000003", host.intent.getStringExtra("orderId"))
        host.awaitText("模玩旗舰店")
    }

    @Test
    fun theCouponPanelOpensFromTheOrderAndTheCouponPickedOnItsPagePricesTheOrderAgain() {
        // Adds coupon 3 for user 1 with no threshold, which the confirm page applies from the
        // start, as couponId=3 in the panel url shows.
        signedIn().put("coupons", row("""{"id": 3, "userId": 1, "name": "无门槛20元", "amount": 20, "threshold": 0, "used": false}"""))
        GoodsRouter.toConfirmOrder(app, 2)
        val page = started() as CommonActivity
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to position 3 on each poll until the coupon row is laid out.
        awaitUntil { list.scrollToPosition(3); "优惠券 / 促销" in visibleTexts(list) }
        assertEquals("¥ 260", page.findViewById<TextView>(R.id.totalPriceTv).text.toString())
        click(list, "优惠券 / 促销")
        val panel = started() as CouponActivity
        assertTrue(panel.intent.getStringExtra("url")!!.contains("goodsIds=2&couponId=3"))
        val web = panel.supportFragmentManager.fragments.first { it is WebViewFragment } as WebViewFragment
        awaitUntil { web.view != null }
        val bridge = shadowOf(web.webView!!.view as android.webkit.WebView).getJavascriptInterface("X5JsBridge")
        // Calls the send method of the X5JsBridge object by reflection with a message shaped like
        // one the page's script posts, asking to jump back with coupon 2.
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge, JSONObject()
            .put("handlerName", "renvonex.jump.page").put("data", JSONObject("{type: 2, couponType: 1, couponId: 2}")).put("callbackId", "cb_1").toString())
        awaitUntil { panel.isFinishing }
        // Both totals add back to 280 with their discounts: 260 + 20 under coupon 3 and 275 + 5
        // under coupon 2. So the order was priced again with the coupon picked on the panel.
        awaitUntil { page.findViewById<TextView>(R.id.totalPriceTv).text.toString() == "¥ 275" }
        assertTrue(page.shows("无门槛5元 -¥ 5"))
    }

    @Test
    fun aWeChatPayResultShowsThePayResultOfTheOrderOnItsPage() {
        signedIn()
        GoodsRouter.openOrderDetail(app, order(26, 0))
        val detail = started()
        detail.shown(R.id.payOrderBtn)
        // Tells the entry activity which order the result belongs to.
        WXPayEntryActivity.payRequestCode = 26
        val extras = Bundle().also { PayResp().apply { errCode = 0 }.toBundle(it) }
        // Builds the value for _mmessage_checksum through the SDK's own routine, using the same
        // package name the intent claims below.
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a")
            .getMethod("a", String::class.java, Int::class.java, String::class.java).invoke(null, null, 1, "com.tencent.mm")
        val intent = Intent(app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", checksum as ByteArray)
        val result = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        // With errCode 0, the entry activity finishes and starts the detail page with
        // syncPayStatus for order 26, which then shows 支付结果.
        assertTrue(result.isFinishing)
        val shown = started()
        assertTrue(shown.intent.getBooleanExtra("syncPayStatus", false))
        assertEquals(26, shown.intent.getIntExtra("orderPrimaryId", 0))
        shown.awaitText("支付结果")
    }

    @Test
    fun anUnpaidOrderWhoseTimeRunsOutIsReloadedCancelled() {
        signedIn()
        // Puts the deadline 1.5 seconds ahead, instead of the 10 minutes order sets by default.
        GoodsRouter.openOrderDetail(app, order(27, 0, extra = """, "orderDeadlineTime": ${System.currentTimeMillis() + 1500}"""))
        val detail = started()
        detail.shown(R.id.payOrderBtn)
        // The deadline is a wall-clock value, so real time must pass it. idleFor then advances the
        // main looper so the page's scheduled callbacks run and the order is loaded again.
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The page must show the delete button once the row reaches status 4.
        awaitUntil { orderRow(27).get("status").asInt == 4 && detail.findViewById<View>(R.id.orderDelBtn).isShown }
    }

    @Test
    fun aPresaleOrderIsSoldOnOnlyByASeller() {
        signedIn()
        // As a non-seller, tapping the 定金已支付 row's button shows a ConfirmDialog saying 您还不是卖家, and
        // no activity is started.
        UserManager.saveUserInfo(UserInfoBean().apply { seller = false })
        ActivityNavigator.common(RouteConstants.orderBookListType()).navigation(app)
        val page = started() as CommonActivity
        val list = page.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        tapInRow(list, "定金已支付", R.id.orderPayTv)
        assertTrue("您还不是卖家" in visibleTexts(page.confirmDlg().requireView()))
        assertEquals(null, startedOrNull())

        // As a seller, the same tap opens the consign price page with isBook set.
        UserManager.saveUserInfo(UserInfoBean().apply { seller = true })
        tapInRow(list, "定金已支付", R.id.orderPayTv)
        val sell = started() as CommonActivity
        assertEquals(RouteConstants.consignInputPriceType(), sell.intent.getStringExtra("ftype"))
        assertTrue(sell.intent.getBooleanExtra("isBook", false))
    }
}
