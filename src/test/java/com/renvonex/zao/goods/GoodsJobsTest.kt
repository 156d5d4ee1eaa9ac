/*
 * Robolectric tests that walk the main jobs of the goods area through the same route, link or
 * button the app uses. The jobs are the goods page, the channel picker, the brand and trade lists,
 * the cart, box shipping and recycling, consignment, and wallet withdrawal. Each test starts with
 * serverStore() and checks both the screen and the store rows the actions write, such as
 * cartItems, boxGoods and wallets. awaitUntil polls throughout, because loading and saving happen
 * after the click. tearDown runs after every test, so a test that brings the StubServer down or
 * leaves pages open does not affect the next one.
 */
package com.renvonex.zao.goods

import com.renvonex.zao.home.signIn
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.goods.box.BoxMainFragment
import com.renvonex.zao.ui.goods.box.BoxRecycleFragment
import com.renvonex.zao.ui.goods.box.BoxSendHistoryMainFragment
import com.renvonex.zao.ui.goods.box.ConsignInputPriceFragment
import com.renvonex.zao.ui.goods.box.collection2.BoxConsignMainFragment
import com.renvonex.zao.ui.goods.brand.BrandFragment
import com.renvonex.zao.ui.goods.purse.PurseGetCashFragment
import com.renvonex.zao.ui.goods.purse.PurseMainFragment
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.goods.detail.GoodsActivity
import com.renvonex.zao.ui.goods.trade.TradeFragment
import com.renvonex.zao.ui.order.porder.PlaceOrderFragment
import com.renvonex.zao.ui.scart.CartActivity
import com.renvonex.zao.ui.scart.index.CartFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** One test per job of the goods area, each entered as the app enters it. */
@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest {

    /**
     * Runs even after a failing test. It sets the StubServer answering again and calls
     * closePages().
     */
    @After
    fun tearDown() {
        StubServer.shared().setDown(false)
        closePages()
    }

    @Test
    fun theGoodsPageOpensByItsRouteAddsToTheCartAndBuys() {
        val store = serverStore()
        signIn(1)
        val page = goodsPage(6)
        // Goods 6 opened by its route must land in GoodsActivity with the plain buy label.
        assertTrue(page.activity is GoodsActivity)
        val root = page.requireView()
        awaitUntil { "鬼灭之刃 炭治郎 景品" in visibleTexts(root) }
        assertEquals("立即购买", root.findViewById<TextView>(R.id.goodBuyTv).text.toString())

        root.findViewById<View>(R.id.cardAdBtn).performClick()
        // where() filters cartItems by userId 1L. The add must leave a row for goods 6 whose count
        // is 3.
        awaitUntil { store.where("cartItems", "userId", 1L).any { it["goodsId"].asInt == 6 && it["goodsCount"].asInt == 3 } }

        root.findViewById<View>(R.id.goodsBuyLayout).performClick()
        // Buying starts a CommonActivity hosting PlaceOrderFragment rather than paying from the
        // goods page.
        val order = started() as CommonActivity
        assertTrue(order.fragment is PlaceOrderFragment)
    }

    /**
     * Goods 2 has three shop channels. The dialog tagged "channel" lists all three, and its buy
     * label reads "库存不足" because one of them has no stock.
     */
    @Test
    fun theChannelPickerListsTheShopsAndBlocksTheOneWithoutStock() {
        serverStore()
        val page = goodsPage(2)
        page.requireView().findViewById<View>(R.id.goodsBuyLayout).performClick()
        awaitUntil { page.childFragmentManager.findFragmentByTag("channel") != null }
        val dlg = page.childFragmentManager.findFragmentByTag("channel") as DialogFragment
        val list = dlg.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { list.adapter?.itemCount == 3 }
        assertEquals("库存不足", dlg.requireView().findViewById<TextView>(R.id.goodBuyTv).text.toString())
    }

    @Test
    fun theBrandPageShowsTheBrandsGoods() {
        serverStore()
        // The lambda adds collectionId 1 with withInt, so the brand page receives it as an Int.
        val page = common(RouteConstants.brandType()) { it.withInt("collectionId", 1) }
        assertTrue(page.fragment is BrandFragment)
        awaitUntil { "共3件商品" in visibleTexts(page.window.decorView) }
        awaitUntil { "Good Smile Company" in visibleTexts(page.window.decorView) }
    }

    @Test
    fun theTradeListShowsTheGoodsOnSale() {
        serverStore()
        val page = common(RouteConstants.tradeType())
        assertTrue(page.fragment is TradeFragment)
        val list = page.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The trade list must hold two rows, and the header count must agree with them.
        awaitUntil { list.adapter?.itemCount == 2 }
        awaitUntil { "2条发布" in visibleTexts(page.window.decorView) }
    }

    @Test
    fun theCartOpensFromTheGoodsPageTicksAllAndBuysTheTicked() {
        serverStore()
        signIn(1)
        val goods = goodsPage(1)
        goods.requireView().findViewById<View>(R.id.cartLayout).performClick()
        val cart = started() as CartActivity
        val page = cart.page as CartFragment
        val root = page.requireView()
        // Elvis binds tighter than >, so a missing adapter counts as 0 rows. The wait also needs
        // the price data, so ticking acts on a fully loaded cart.
        awaitUntil { page.adapter?.itemCount ?: 0 > 3 && page.model.getPriceData().value != null }
        awaitUntil { "失效商品1件" in visibleTexts(root) }

        val buy = root.findViewById<View>(R.id.buyBtn)
        (buy.parent as View).findViewById<View>(R.id.chooseLayout).performClick()
        awaitUntil { "合计: ¥526" in visibleTexts(root) }
        buy.performClick()
        val order = started() as CommonActivity
        assertTrue(order.fragment is PlaceOrderFragment)
        // With everything ticked, the total reads ¥526 and the order receives two ids in
        // boxGoodsIds. The asserted count is two even though the list holds more than three rows.
        assertEquals(2, (order.intent.getSerializableExtra("boxGoodsIds") as List<*>).size)
    }

    @Test
    fun theBoxOpensByItsAppLinkShipsThePickedPieceAndOpensItsHistoryAndRecycling() {
        serverStore()
        signIn(1)
        val box = openBox()
        val root = box.fragment.requireView()
        // The first toSendBtn click enters picking mode. piece(box, 0, 1) picks one piece, and the
        // second click places an order carrying exactly that one id.
        root.findViewById<View>(R.id.toSendBtn).performClick()
        piece(box, 0, 1).performClick()
        root.findViewById<View>(R.id.toSendBtn).performClick()
        val order = started() as CommonActivity
        assertTrue(order.fragment is PlaceOrderFragment)
        assertEquals(1, (order.intent.getSerializableExtra("boxGoodsIds") as List<*>).size)

        root.findViewById<View>(R.id.leave_box_log_btn).performClick()
        assertTrue((started() as CommonActivity).fragment is BoxSendHistoryMainFragment)

        root.findViewById<View>(R.id.toSellBtn).performClick()
        awaitUntil { box.supportFragmentManager.findFragmentByTag("chooseDlg")?.view != null }
        tap(box.supportFragmentManager.findFragmentByTag("chooseDlg")!!.requireView(), "平台回收")
        // The recycling page starts later than the tap, so the test polls shadowStarted() before
        // taking the intent.
        awaitUntil { shadowStarted() }
        assertTrue((started() as CommonActivity).fragment is BoxRecycleFragment)
    }

    @Test
    fun boxPiecesAreConsignedAtTheEnteredPriceAndListedInMyListingsAndTheMarket() {
        val store = serverStore()
        signIn(1)
        val box = openBox()
        val root = box.fragment.requireView()
        root.findViewById<View>(R.id.toSellBtn).performClick()
        awaitUntil { box.supportFragmentManager.findFragmentByTag("chooseDlg")?.view != null }
        tap(box.supportFragmentManager.findFragmentByTag("chooseDlg")!!.requireView(), "寄售出售")
        // "寄售出售" switches BoxMainFragment to pageStatus 2, the mode in which pieces are picked for
        // consignment.
        awaitUntil { (box.fragment as BoxMainFragment).pageStatus == 2 }
        piece(box, 0, 0).performClick()
        root.findViewById<View>(R.id.sellGoodBtn).performClick()

        val sell = started() as CommonActivity
        val page = sell.fragment.requireView()
        assertTrue(sell.fragment is ConsignInputPriceFragment)
        // The price is written straight into the field. The estimate line then appears, and
        // confirmImg must be ticked before toSell is accepted.
        page.findViewById<TextView>(R.id.priceEt).text = "950"
        awaitUntil { "预计到手" in visibleTexts(page) }
        page.findViewById<View>(R.id.confirmImg).performClick()
        page.findViewById<View>(R.id.toSell).performClick()
        awaitUntil { store.byId("boxGoods", 1L)!!["status"].asInt == 1 }
        // After the store shows piece 1 with status 1, its consignPrice must equal the entered 950
        // exactly.
        assertEquals(950.0, store.byId("boxGoods", 1L)!!["consignPrice"].asDouble, 0.0)

        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hupu_blued/my_public_good_path").navigation(app)
        val mine = started() as MyPublishGoodActivity
        // The consigned piece then appears in my listings, and the consignment market opens on its
        // ranked list.
        awaitUntil { "初音未来 雪初音 1/7 手办" in visibleTexts(mine.window.decorView) }

        val market = common(RouteConstants.boxConsignMainType())
        assertTrue(market.fragment is BoxConsignMainFragment)
        awaitUntil { "手办热卖榜" in visibleTexts(market.window.decorView) }
    }

    @Test
    fun theWalletShowsTheBalanceAndWithdrawsToTheBoundWechat() {
        val store = serverStore()
        signIn(1)
        val wallet = common(RouteConstants.purseMainType())
        assertTrue(wallet.fragment is PurseMainFragment)
        // User 1 starts with a balance of 356.5.
        awaitUntil { "356.5" in visibleTexts(wallet.window.decorView) }
        wallet.fragment.requireView().findViewById<View>(R.id.wechatItem).performClick()

        val cash = started() as CommonActivity
        assertTrue(cash.fragment is PurseGetCashFragment)
        val page = cash.fragment.requireView()
        assertEquals("手办收藏家", page.findViewById<TextView>(R.id.wechatNicknameTV).text.toString())
        page.findViewById<TextView>(R.id.amountCurEt).text = "50"
        page.findViewById<View>(R.id.confirmBtn).performClick()
        // The withdrawal waits for the confirm dialog on the cash fragment's child manager. Only
        // after it is answered does 356.5 minus 50 give the asserted 306.5.
        confirm(cash.fragment.childFragmentManager)
        awaitUntil { store.byId("wallets", 1L)!!["totalAmount"].asDouble == 306.5 }
    }
}
