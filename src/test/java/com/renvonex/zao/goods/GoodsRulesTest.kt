/*
 * Robolectric tests for the refusals, limits and error paths of the goods area's pages. They cover
 * buy-button states, channel dialogs, cart quantity and deletion rules, box picks, recycling,
 * consignment price checks, listing edits, market lists, withdrawal limits, alipay authorisation,
 * wallet history and collecting. Each test starts from serverStore() and sometimes adds rows with
 * row(...). It signs user 1 in where the page needs it, then asserts toasts through toast(),
 * started pages, and store rows. tearDown resets the StubServer, open pages, the AuthTask result
 * fields and the queue of started intents, so each test begins from the same state.
 */
package com.renvonex.zao.goods

import com.renvonex.zao.home.signIn
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.AuthTask
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.goods.box.BoxMainFragment
import com.renvonex.zao.ui.goods.box.MyConsignGoodFragment
import com.renvonex.zao.ui.goods.box.collection2.BoxConsignListFragment
import com.renvonex.zao.ui.goods.purse.PurseDetailFragment
import com.renvonex.zao.ui.goods.purse.PurseGetAliCashFragment
import com.renvonex.zao.ui.goods.purse.PurseListFragment
import com.renvonex.zao.ui.goods.purse.PurseMainFragment
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.renvonex.zao.ui.order.porder.PlaceOrderFragment
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.scart.index.CartFragment
import com.renvonex.zao.ui.webview.WebViewActivity
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** The rules and error paths of the goods area's pages. */
@RunWith(RobolectricTestRunner::class)
class GoodsRulesTest {

    @After
    fun tearDown() {
        StubServer.shared().setDown(false)
        closePages()
        // Puts back the AuthTask values the alipay test overwrites. That test's first tap expects
        // the refusal these values produce.
        AuthTask.resultStatus = "6001"
        AuthTask.result = ""
        // Loops until nextStarted() reports nothing, so no intent started by this test is left for
        // the next one.
        while (nextStarted() != null) Unit
    }

    /**
     * Text of the most recent toast, or null if none has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun Fragment.buy() = requireView().findViewById<View>(R.id.goodsBuyLayout)

    private fun Fragment.buyText() = requireView().findViewById<TextView>(R.id.goodBuyTv).text.toString()

    /** Row [pos] of the list [id] under [root], laid out. */
    private fun rowOf(root: View, pos: Int, id: Int = R.id.recyclerView): View {
        // Rows are bound only once laid out, so the list is scrolled to pos first and then polled
        // until the view holder exists. Asking without scrolling could return null for an
        // off-screen row.
        val list = root.findViewById<RecyclerView>(id)
        list.scrollToPosition(pos)
        awaitUntil { list.findViewHolderForAdapterPosition(pos) != null }
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun theBuyButtonAsksToSignInAndFollowsFlashSaleWantAndPresale() {
        val store = serverStore()
        goodsPage(6).buy().performClick()
        // Signed out, the buy button goes straight to LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)

        signIn(1)
        val flash = goodsPage(3)
        assertEquals("立即抢购", flash.buyText())
        flash.buy().performClick()
        assertTrue((started() as CommonActivity).fragment is PlaceOrderFragment)

        // The sale is marked sold out in the store before goods 3 is reopened, so the new page
        // reads it. Its button must then refuse with a toast and start nothing.
        store.byId("flashSales", 1L)!!.addProperty("sold", 30)
        val soldOut = goodsPage(3)
        assertEquals("谢谢参与", soldOut.buyText())
        soldOut.buy().performClick()
        assertEquals("当前商品库存不足,我们会尽快补货哦~", toast())
        assertNull(startedOrNull())

        val want = goodsPage(5)
        assertEquals("想要", want.buyText())
        want.buy().performClick()
        // "想要" records a goodsWants row for user 1 and then disables the button, so the same want
        // is not sent twice.
        awaitUntil { store.where("goodsWants", "goodsId", 5L).any { it["userId"].asInt == 1 } }
        assertFalse(want.buy().isEnabled)

        val presale = goodsPage(4)
        assertEquals("立即支付定金", presale.buyText())
        presale.buy().performClick()
        val order = started() as CommonActivity
        // A pre-sale deposit order carries the bookInfo extra.
        assertNotNull(order.intent.getSerializableExtra("bookInfo"))
    }

    @Test
    fun theChannelPickerOpensTheChosenShopsPageAndTheMoreChannelsDialogListsTheWays() {
        serverStore()
        val page = goodsPage(2)
        page.buy().performClick()
        awaitUntil { page.childFragmentManager.findFragmentByTag("channel")?.view != null }
        val dlg = page.childFragmentManager.findFragmentByTag("channel")!!.requireView()
        // Row 0 is the shop without stock: clicking it starts nothing. Row 2 opens WebViewActivity
        // with that shop's url.
        rowOf(dlg, 0).performClick()
        assertNull(startedOrNull())
        rowOf(dlg, 2).performClick()
        val shop = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, shop.component!!.className)
        assertEquals("https://item.taobao.example/item.htm?id=6123", shop.getStringExtra("url"))

        val more = goodsPage(1)
        // Finds the first CHANNEL row in the detail adapter's dataList. pos > 0 shows the channel
        // row is not the page's first row.
        val pos = (more as com.renvonex.zao.ui.goods.detailV4.GoodsDetailFragmentV4).adapter!!.dataList.indexOfFirst { it.type == ItemTypes.CHANNEL }
        assertTrue(pos > 0)
        rowOf(more.requireView(), pos).performClick()
        awaitUntil { more.childFragmentManager.findFragmentByTag("channelzy")?.view != null }
        // That row opens the dialog tagged "channelzy", which lists the other ways, including
        // "兑换入仓".
        assertTrue("兑换入仓" in visibleTexts(more.childFragmentManager.findFragmentByTag("channelzy")!!.requireView()))
    }

    @Test
    fun cartQuantitiesKeepToTheLimitsAndRowsGoSingleInvalidOrTicked() {
        val store = serverStore()
        // An extra cart row 4 for goods 1 with count 1, so the list has more rows than the seeded
        // ones.
        store.put("cartItems", row("""{"id": 4, "userId": 1, "goodsId": 1, "goodsCount": 1, "addTime": 1733500000000}"""))
        signIn(1)
        ActivityNavigator.openShopCart(app)
        val cart = started().page
        val root = cart.requireView()
        awaitUntil { root.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 > 4 && (cart as CartFragment).model.getPriceData().value != null }
        // Returns null once a cart row has been deleted from the store.
        fun count(id: Long) = store.byId("cartItems", id)?.get("goodsCount")?.asInt

        rowOf(root, 0).findViewById<View>(R.id.goodNumAddIvRootview).performClick()
        // Row 0 is cart item 2. One add takes it to 3, after which its add button disables at the
        // limit.
        awaitUntil { count(2) == 3 }
        awaitUntil { !rowOf(root, 0).findViewById<View>(R.id.goodNumAddIvRootview).isEnabled }
        rowOf(root, 1).findViewById<View>(R.id.goodNumDevIvRootview).performClick()
        // Checked with no wait: decreasing row 1 (item 1) at count 1 leaves it at 1, the lower
        // limit.
        assertEquals(1, count(1))

        root.findViewById<View>(R.id.buyBtn).performClick()
        // With nothing ticked, buying starts nothing.
        assertNull(startedOrNull())
        tap(root, "管理")
        root.findViewById<View>(R.id.deleteAllTv).performClick()
        // In manage mode, deleting with nothing ticked only toasts.
        assertEquals("请选择需要删除的商品", toast())

        // two rows deleted before the server answers the first: each answer drops its own row
        val (first, second) = rowOf(root, 0) to rowOf(root, 1)
        first.findViewById<View>(R.id.deleteLayout).performClick()
        second.findViewById<View>(R.id.deleteLayout).performClick()
        awaitUntil { count(1) == null && count(2) == null }
        awaitUntil { (root.findViewById<RecyclerView>(R.id.recyclerView).adapter as DispatchAdapter).dataList
            .mapNotNull { (it.data as? OrderGoodBean)?.id }.sorted() == listOf(3, 4) }
        tap(root, "清空失效商品")
        confirm(cart.childFragmentManager)
        // Clearing invalid goods, once confirmed, removes item 3, the one invalid row here.
        awaitUntil { count(3) == null }

        rowOf(root, 0).findViewById<View>(R.id.chooseLayout).performClick()
        root.findViewById<View>(R.id.deleteAllTv).performClick()
        confirm(cart.childFragmentManager)
        // Ticking the last row (item 4) and deleting all empties both the store's rows for user 1
        // and the model's list.
        awaitUntil { store.where("cartItems", "userId", 1L).isEmpty() && (cart as CartFragment).model.getGoodsList()!!.isEmpty() }
    }

    @Test
    fun theBoxShipsOnlyPickedPiecesAndSellsOnePresaleOrSpotGoodsToSellersOnly() {
        val store = serverStore()
        // Two extra pre-sale pieces, 8 and 9, for user 1, so a pre-sale group sits beside the spot
        // goods.
        store.put("boxGoods", row("""{"id": 8, "userId": 1, "goodsId": 1, "price": 100, "originPrice": 899, "isBook": true, "recyclable": 0, "status": 0}"""))
        store.put("boxGoods", row("""{"id": 9, "userId": 1, "goodsId": 1, "price": 100, "originPrice": 899, "isBook": true, "recyclable": 0, "status": 0}"""))
        signIn(1)
        val box = openBox()
        val page = box.fragment as BoxMainFragment
        val root = page.requireView()
        root.findViewById<View>(R.id.toSendBtn).performClick()
        // The first click enters shipping mode. The second, with nothing picked, toasts and starts
        // nothing. "〈" then leaves that mode.
        root.findViewById<View>(R.id.toSendBtn).performClick()
        assertEquals("请选择需要发货的商品", toast())
        assertNull(startedOrNull())

        tap(root, "〈")
        root.findViewById<View>(R.id.toSellBtn).performClick()
        awaitUntil { box.supportFragmentManager.findFragmentByTag("chooseDlg")?.view != null }
        tap(box.supportFragmentManager.findFragmentByTag("chooseDlg")!!.requireView(), "寄售出售")
        awaitUntil { page.pageStatus == 2 }
        piece(box, 0, 0).performClick()
        // Reads checkStatus of piece index in box group from the adapter's data.
        fun status(group: Int, index: Int) = (page.adapter!!.dataList[group].value as com.renvonex.zao.bean.BoxBean).boxGoods!![index].checkStatus
        // Picking piece (0,0) for consignment sets its status to 1, and the other pieces checked
        // here go to 2.
        assertEquals(1, status(0, 0))
        assertEquals(2, status(0, 2))
        assertEquals(2, status(0, 3))
        assertEquals(2, status(1, 0))

        // Logs in again with the same token but a profile with seller false. Selling must then
        // open confirmDlg saying the user is not a seller, and start nothing.
        UserManager.login(UserManager.getToken()!!, UserInfoBean().apply { seller = false })
        root.findViewById<View>(R.id.sellGoodBtn).performClick()
        awaitUntil { box.supportFragmentManager.findFragmentByTag("confirmDlg")?.view != null }
        assertTrue("您还不是卖家" in visibleTexts(box.supportFragmentManager.findFragmentByTag("confirmDlg")!!.requireView()))
        assertNull(startedOrNull())
    }

    @Test
    fun recyclingNeedsAPickThenPaysThePickedPiecesIntoTheWallet() {
        val store = serverStore()
        signIn(1)
        val box = openBox()
        box.fragment.requireView().findViewById<View>(R.id.toSellBtn).performClick()
        awaitUntil { box.supportFragmentManager.findFragmentByTag("chooseDlg")?.view != null }
        tap(box.supportFragmentManager.findFragmentByTag("chooseDlg")!!.requireView(), "平台回收")
        awaitUntil { shadowStarted() }
        val recycle = started() as CommonActivity
        val root = recycle.fragment.requireView()
        root.findViewById<View>(R.id.preRecyleBtn).performClick()
        // Recycling with no pick only toasts.
        assertEquals("请选择需要回收的商品", toast())

        piece(recycle, 0, 0).performClick()
        root.findViewById<View>(R.id.preRecyleBtn).performClick()
        awaitUntil { recycle.supportFragmentManager.findFragmentByTag("chooseDlg")?.view != null }
        tap(recycle.supportFragmentManager.findFragmentByTag("chooseDlg")!!.requireView(), "确认回收")
        confirm(recycle.fragment.childFragmentManager)
        // Only the picked piece 1 becomes status 2. Piece 2 stays at 0.
        awaitUntil { store.byId("boxGoods", 1L)!!["status"].asInt == 2 }
        assertEquals(0, store.byId("boxGoods", 2L)!!["status"].asInt)
        // 956.5 is 600 above the 356.5 balance the wallet tests read after serverStore(). The
        // wallet page then opens.
        assertEquals(956.5, store.byId("wallets", 1L)!!["totalAmount"].asDouble, 0.001)
        awaitUntil { shadowStarted() }
        assertTrue((started() as CommonActivity).fragment is PurseMainFragment)
    }

    @Test
    fun consigningNeedsAPriceAndTheAgreementAndShowsTheServersRefusal() {
        val store = serverStore()
        signIn(1)
        val item = BoxOrderItem().apply { boxGoodsId = 1; goodsId = 1; goodsName = "初音未来 雪初音 1/7 手办"; originPrice = 899f }
        // Opens the price page for piece 1 directly through GoodsRouter, not through the box.
        GoodsRouter.toSellGoods(listOf(item), false, null, app)
        val root = (started() as CommonActivity).fragment.requireView()
        root.findViewById<View>(R.id.toSell).performClick()
        assertEquals("请输入商品定价", toast())
        root.findViewById<EditText>(R.id.priceEt).setText("950")
        // The estimate for 950 reads ¥902.5, which is 95% of 950.
        awaitUntil { "¥902.5" in visibleTexts(root) }
        root.findViewById<View>(R.id.toSell).performClick()
        // With a price but no agreement ticked, the page toasts and sends nothing.
        assertEquals("请阅读并同意次元仓使用须知", toast())

        // With the piece marked status 2 in the store, the request is refused. The toast comes
        // from the answer, so the test waits for it.
        store.byId("boxGoods", 1L)!!.addProperty("status", 2)
        root.findViewById<View>(R.id.confirmImg).performClick()
        root.findViewById<View>(R.id.toSell).performClick()
        awaitUntil { toast() == "商品不在次元仓中" }

        store.byId("boxGoods", 1L)!!.addProperty("status", 0)
        // Clearing the price brings back the price toast at once, so the price check runs before
        // any request.
        root.findViewById<EditText>(R.id.priceEt).setText("")
        root.findViewById<View>(R.id.toSell).performClick()
        assertEquals("请输入商品定价", toast())
    }

    @Test
    fun myListingsChangeThePriceOfAConsignedPieceAndTakeItDown() {
        val store = serverStore()
        signIn(1)
        ARouter.getInstance().build("/hupu_blued/my_public_good_path").navigation(app)
        val mine = started() as MyPublishGoodActivity
        val root = mine.supportFragmentManager.fragments.first { it is MyConsignGoodFragment }.requireView()
        // The one consigned listing of user 1 is box piece 5.
        awaitUntil { root.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }

        rowOf(root, 0).findViewById<View>(R.id.changePriceBtn).performClick()
        awaitUntil { mine.supportFragmentManager.findFragmentByTag("dlgSuccess")?.view != null }
        val dlg = mine.supportFragmentManager.findFragmentByTag("dlgSuccess")!!.requireView()
        dlg.findViewById<View>(R.id.confirmText).performClick()
        // Confirming an empty price only toasts.
        assertEquals("您还未输入修改价格", toast())
        dlg.findViewById<EditText>(R.id.good_change_price_edit).setText("140")
        dlg.findViewById<View>(R.id.confirmText).performClick()
        // The new price of 140 must reach the store and show the success toast.
        awaitUntil { store.byId("boxGoods", 5L)!!["consignPrice"].asDouble == 140.0 && toast() == "更改成功" }

        // an open price dialog comes back when its page is recreated
        val again = Robolectric.buildActivity(MyPublishGoodActivity::class.java, mine.intent).setup()
        val list = again.get().supportFragmentManager.fragments.first { it is MyConsignGoodFragment }.requireView()
        awaitUntil { list.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }
        rowOf(list, 0).findViewById<View>(R.id.changePriceBtn).performClick()
        awaitUntil { again.get().supportFragmentManager.findFragmentByTag("dlgSuccess")?.view != null }
        again.recreate()
        awaitUntil { again.get().supportFragmentManager.findFragmentByTag("dlgSuccess")?.view != null }
        again.pause().stop().destroy()

        rowOf(root, 0).findViewById<View>(R.id.goodMoreIv).performClick()
        awaitUntil { mine.supportFragmentManager.findFragmentByTag("sel")?.view != null }
        tap(mine.supportFragmentManager.findFragmentByTag("sel")!!.requireView(), "下架")
        confirm(mine.supportFragmentManager)
        // Taking the piece down through the "sel" menu and the confirm dialog sets its status back
        // to 0.
        awaitUntil { store.byId("boxGoods", 5L)!!["status"].asInt == 0 }
        awaitUntil { toast() == "下架成功" }
    }

    @Test
    fun theMarketsListsOpenByTheirRankAndBySearch() {
        serverStore()
        val market = common(RouteConstants.boxConsignMainType())
        awaitUntil { "手办热卖榜" in visibleTexts(market.window.decorView) }
        val rows = market.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the first TYPE_BOX_RANK row in the market adapter. Clicking it opens
        // BoxConsignListFragment with two rows.
        val rank = (0 until rows.adapter!!.itemCount).first { (market.fragment as com.renvonex.zao.ui.goods.box.collection2.BoxConsignMainFragment).adapter!!.dataList[it].type == ItemTypes.TYPE_BOX_RANK }
        rowOf(market.fragment.requireView(), rank).performClick()
        val list = started() as CommonActivity
        assertTrue(list.fragment is BoxConsignListFragment)
        awaitUntil { list.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }

        market.fragment.requireView().findViewById<View>(R.id.searchLayout).performClick()
        val search = started() as CommonActivity
        val key = search.fragment.requireView().findViewById<EditText>(R.id.headerTitleEt)
        key.setText("高达")
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching "高达" through the IME action must leave one row.
        awaitUntil { search.fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 1 }
    }

    @Test
    fun withdrawalsKeepToTheMinimumAndTheBalance() {
        serverStore()
        signIn(1)
        val wallet = common(RouteConstants.purseMainType())
        awaitUntil { "356.5" in visibleTexts(wallet.window.decorView) }
        wallet.fragment.requireView().findViewById<View>(R.id.wechatItem).performClick()
        val root = (started() as CommonActivity).fragment.requireView()
        val amount = root.findViewById<EditText>(R.id.amountCurEt)
        amount.setText("5")
        root.findViewById<View>(R.id.confirmBtn).performClick()
        // Confirming 5 replaces the amount with 10, the minimum.
        assertEquals("10", amount.text.toString())
        amount.setText("400")
        // 400 is above the 356.5 balance, so the hint line shows the over-balance message.
        assertEquals("超过可提现金额", root.findViewById<TextView>(R.id.amountTodayTv).text.toString())
    }

    @Test
    fun alipayIsAuthorisedThroughThePaymentStandInBeforeItsWithdrawal() {
        val store = serverStore()
        signIn(1)
        val wallet = common(RouteConstants.purseMainType())
        awaitUntil { "356.5" in visibleTexts(wallet.window.decorView) }
        val alipay = wallet.fragment.requireView().findViewById<View>(R.id.alipayItem)
        alipay.performClick()
        // With the AuthTask values set by tearDown, the tap only toasts and starts nothing.
        awaitUntil { ShadowToast.shownToastCount() > 0 }
        assertNull(startedOrNull())

        AuthTask.resultStatus = "9000"
        // AuthTask now returns a success result carrying an auth_code, so the next tap goes on to
        // the Alipay cash page.
        AuthTask.result = "success=true&auth_code=AB12CD&result_code=200"
        alipay.performClick()
        awaitUntil { shadowStarted() }
        val cash = started() as CommonActivity
        assertTrue(cash.fragment is PurseGetAliCashFragment)
        awaitUntil { store.byId("wallets", 1L)!!.has("aliNick") }
        val root = cash.fragment.requireView()
        // The nickname shown carries AB12, the first four characters of the auth_code above.
        awaitUntil { "支付宝用户AB12" in visibleTexts(root) }
        root.findViewById<EditText>(R.id.amountCurEt).setText("20")
        root.findViewById<View>(R.id.confirmBtn).performClick()
        confirm(cash.fragment.childFragmentManager)
        // 356.5 minus the 20 withdrawn gives 336.5.
        awaitUntil { store.byId("wallets", 1L)!!["totalAmount"].asDouble == 336.5 }
    }

    @Test
    fun theWalletsChangesOpenTheirListAndAnEntrysDetail() {
        serverStore()
        signIn(1)
        val wallet = common(RouteConstants.purseMainType())
        awaitUntil { "356.5" in visibleTexts(wallet.window.decorView) }
        wallet.fragment.requireView().findViewById<View>(R.id.allTv).performClick()
        val list = started() as CommonActivity
        assertTrue(list.fragment is PurseListFragment)
        awaitUntil { "提现到微信" in visibleTexts(list.window.decorView) }
        // Tapping the "提现到微信" entry opens PurseDetailFragment for that entry.
        tapRow(list.window.decorView, "提现到微信")
        val detail = started() as CommonActivity
        assertTrue(detail.fragment is PurseDetailFragment)
        awaitUntil { "提现到微信" in visibleTexts(detail.window.decorView) }
    }

    @Test
    fun theGoodsPageCollectsAndUncollectsAndOpensSupportWithTheGoods() {
        val store = serverStore()
        signIn(1)
        val page = goodsPage(1)
        fun collected() = store.where("goodsCollects", "goodsId", 1L).any { it["userId"].asInt == 1 }
        tap(page.requireView(), "☆")
        // Both the store row and the page's viewModel must show goods 1 as collected before the
        // second tap un-collects it.
        awaitUntil { collected() && (page as com.renvonex.zao.ui.goods.detailV4.GoodsDetailFragmentV4).viewModel.goodDetailBean!!.collected }
        page.requireView().findViewById<View>(R.id.goodsCollectLayout).performClick()
        awaitUntil { !collected() }

        page.requireView().findViewById<View>(R.id.contactLayout).performClick()
        val support = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, support.component!!.className)
        // The support page is a WebViewActivity whose url ends with the goods id query for goods
        // 1.
        assertTrue(support.getStringExtra("url")!!.endsWith("/customer?goodsId=1"))
    }
}
