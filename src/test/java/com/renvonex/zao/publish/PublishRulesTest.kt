/*
 * Checks the refusals and edge paths behind the publishing jobs: the listing form's checks in
 * order, editing a listing and refusing to edit a sold one, the listing page's buyer and seller
 * controls, and selling while signed out. It also covers bad amounts on a sold order, removing an
 * ended one, and what posts and articles need before they are published. Tests read each refusal
 * from the latest toast or a dialog and then confirm the stub store did not change. Some tests set
 * the StubServer down or edit seeded rows between steps to reach a path. nothingStarted only peeks
 * at the queue of started activities, so it leaves that queue unchanged. The listing-page test
 * uses signInWithProfile instead of signIn.
 */
package com.renvonex.zao.publish

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.bean.UserInfoBean
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.home.signIn
import com.renvonex.zao.home.tap
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.publish.good.publish.PublicGoodActivity
import com.renvonex.zao.ui.publish.good.showPublish.ShowPublishGoodActivity
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.renvonex.middleware.adapter.QuickBindingAdapter
import com.renvonex.zao.ui.comment.send.CommentSendImgBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.Json
import server.StubServer

/** The rules and error paths the publishing jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class PublishRulesTest {

    /**
     * Peeks without removing, so the check does not change what a later started() would find.
     */
    private fun nothingStarted() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null

    /**
     * Passes what the store's signIn returns to UserManager.login, together with a profile
     * carrying the same id.
     */
    private fun signInWithProfile(userId: Int) =
        UserManager.login(StubServer.shared().store().signIn(userId.toLong()), UserInfoBean().apply { id = userId })

    @Test
    fun aListingIsCheckedBeforeItIsSentAndLeavingWithInputAsks() {
        val store = serverStore()
        signIn(1)
        grantStorage()
        val page = open("/hupu_blued/public_good_path", "publishGood" to GoodBean(id = 1, productName = "雪初音")) as PublicGoodActivity
        val root = page.window.decorView
        // Clicks submit and returns the latest toast, so each assert below reads the refusal of
        // that click.
        fun submit(): String? {
            root.findViewById<View>(R.id.submitTv).performClick()
            return latestToast()
        }
        // The checks come in a fixed order: picture, then upload state, description, fineness,
        // price and shipping fee. Each step supplies one missing input to reach the next refusal.
        assertEquals("请至少上传一张商品图片", submit())
        page.findViewById<RecyclerView>(R.id.imgRv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pick(page)
        assertEquals("图片上传中，请稍候", submit())
        // Once the upload finishes, the next refusal is about the missing description. The test
        // polls because the upload is asynchronous.
        awaitUntil { submit() == "请填写商品描述" }
        root.findViewById<EditText>(R.id.describeEt).setText("盒损")
        assertEquals("请选择商品成色", submit())
        awaitUntil { "95新" in visibleTexts(root) }
        tap(root, "95新")
        root.findViewById<EditText>(R.id.priceEt).setText("0")
        // A price of 0 is refused and 300 passes. A shipping fee of 1.5 is refused, and an empty
        // fee passes.
        assertEquals("请输入正确的价格", submit())
        root.findViewById<EditText>(R.id.priceEt).setText("300")
        root.findViewById<EditText>(R.id.shippingFeeEt).setText("1.5")
        assertEquals("请输入正确的运费", submit())
        root.findViewById<EditText>(R.id.shippingFeeEt).setText("")

        // With goods 1 deleted on the server, the form passes every local check. The server then
        // refuses, and no listing row is written.
        store.delete("goods", 1)
        submit()
        awaitUntil { latestToast() == "商品不存在" }
        assertTrue(store.where("c2cGoods", "describe", "盒损").isEmpty())
        assertFalse(page.isFinishing)

        // Leaving with input asks through "confirmDlg", and confirming closes the page.
        page.onBackPressedDispatcher.onBackPressed()
        awaitUntil { page.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        assertTrue("内容尚未发布，确定离开吗？" in visibleTexts(page.dialog("confirmDlg")))
        tap(page.dialog("confirmDlg"), "确定")
        assertTrue(page.isFinishing)
    }

    @Test
    fun aListingIsEditedFromMyListingsUnlessItIsSold() {
        val store = serverStore()
        // Listing 2 is set to status 2 so that its edit is refused as sold below.
        store.byId("c2cGoods", 2).addProperty("status", 2)
        signIn(2)
        val mine = open("/hupu_blued/my_public_good_path") as MyPublishGoodActivity
        tap(mine.findViewById(R.id.mTabLayout), "个人发布")
        val root = mine.window.decorView
        awaitUntil { "全新未拆 雪初音" in visibleTexts(root) }

        rowOf(root, "全新未拆 雪初音").findViewById<View>(R.id.tvEdit).performClick()
        val edit = started() as PublicGoodActivity
        val form = edit.window.decorView
        assertTrue("编辑商品" in visibleTexts(form.findViewById(R.id.headerLayout)))
        // The edit form is filled from listing 1, including its price of 850.
        assertEquals("850", form.findViewById<EditText>(R.id.priceEt).text.toString())
        form.findViewById<EditText>(R.id.describeEt).setText("拆封检查过")
        awaitUntil { "全新未拆" in visibleTexts(form) }
        tap(form, "全新未拆")
        form.findViewById<View>(R.id.submitTv).performClick()
        awaitUntil { edit.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        tap(edit.dialog("confirmDlg"), "确定提交")
        assertTrue(started() is ShowPublishGoodActivity)
        assertEquals("拆封检查过", Json.str(store.byId("c2cGoods", 1), "describe"))
        // After the edit is confirmed, the store holds the new description and status 0.
        assertEquals(0, Json.integer(store.byId("c2cGoods", 1), "status", -1))

        // The sold listing gets the same edit and confirmation but is refused with a toast, and
        // its form stays open.
        rowOf(root, "已拼装 强袭自由").findViewById<View>(R.id.tvEdit).performClick()
        val sold = started() as PublicGoodActivity
        sold.window.decorView.findViewById<EditText>(R.id.describeEt).setText("再改一次")
        awaitUntil { "全新未拆" in visibleTexts(sold.window.decorView) }
        tap(sold.window.decorView, "全新未拆")
        sold.window.decorView.findViewById<View>(R.id.submitTv).performClick()
        awaitUntil { sold.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        tap(sold.dialog("confirmDlg"), "确定提交")
        awaitUntil { latestToast() == "商品已售出，不能修改" }
        assertFalse(sold.isFinishing)
    }

    @Test
    fun aListingPageOffersBuyingToVisitorsAndDeletingToItsSeller() {
        val store = serverStore()
        signInWithProfile(1)
        // User 1 visits listing 1, so the seller controls are hidden, buying is offered and
        // viewCount rises to 1.
        val visited = open("/hupu_blued/show_public_good_path", "publishId" to "1") as ShowPublishGoodActivity
        awaitUntil { "全新未拆 雪初音" in visibleTexts(visited.window.decorView) }
        assertEquals(View.GONE, visited.findViewById<View>(R.id.seller_manager).visibility)
        assertEquals(View.VISIBLE, visited.findViewById<View>(R.id.user_buy).visibility)
        assertEquals(1, Json.integer(store.byId("c2cGoods", 1), "viewCount", 0))

        store.byId("c2cGoods", 2).addProperty("status", 2)
        signInWithProfile(2)
        // User 2's delete of the sold listing 2 fails with a toast and leaves the page open.
        val soldOne = open("/hupu_blued/show_public_good_path", "publishId" to "2") as ShowPublishGoodActivity
        awaitUntil { "已拼装 强袭自由" in visibleTexts(soldOne.window.decorView) }
        soldOne.findViewById<View>(R.id.seller_manager).performClick()
        awaitUntil { soldOne.supportFragmentManager.findFragmentByTag("sel") != null }
        tap(soldOne.dialog("sel"), "删除")
        awaitUntil { ShadowToast.showedToast("删除商品失败") }
        assertFalse(soldOne.isFinishing)

        val own = open("/hupu_blued/show_public_good_path", "publishId" to "1") as ShowPublishGoodActivity
        awaitUntil { "全新未拆 雪初音" in visibleTexts(own.window.decorView) }
        // User 2 opening listing 1 leaves viewCount at 1, and here the delete succeeds: the page
        // closes and the row is gone.
        assertEquals(1, Json.integer(store.byId("c2cGoods", 1), "viewCount", 0))
        own.findViewById<View>(R.id.seller_manager).performClick()
        awaitUntil { own.supportFragmentManager.findFragmentByTag("sel") != null }
        tap(own.dialog("sel"), "删除")
        awaitUntil { own.isFinishing }
        assertNull(store.byId("c2cGoods", 1))
    }

    @Test
    fun aGoodsNobodySellsShowsSellingTooWhichAsksSignedOutUsersToLogIn() {
        serverStore()
        // No user is signed in. The seller list for goods 3 still offers selling, and tapping it
        // opens the login page.
        val sellers = open("/hupu_blued/seller_good_list_path", "goodsId" to 3) as FragmentActivity
        val list = sellers.findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { list.adapter?.itemCount == 2 }
        tap(list, "我也要卖")
        assertTrue(started() is LoginActivity)
    }

    @Test
    fun soldOrdersRefuseABadAmountAndAnEndedOneLeavesTheList() {
        val store = serverStore()
        val dialog = soldAmountDialog(store)
        // An empty amount and "." are refused at once. 0.001 is refused only after waiting, and
        // the stored amount stays 860.
        dialog.findViewById<View>(R.id.confirmText).performClick()
        assertEquals("您还未输入修改价格", latestToast())
        dialog.findViewById<EditText>(R.id.good_change_price_edit).setText(".")
        dialog.findViewById<View>(R.id.confirmText).performClick()
        assertEquals("请输入有效的价格", latestToast())
        dialog.findViewById<EditText>(R.id.good_change_price_edit).setText("0.001")
        dialog.findViewById<View>(R.id.confirmText).performClick()
        awaitUntil { latestToast() == "请输入正确的金额" }
        assertEquals(860.0, Json.dbl(store.byId("orders", 5), "payAmount", 0.0), 0.0)

        // Setting order 5 to status 3 makes its row show as completed. The list is opened afresh
        // so it reads that status.
        store.byId("orders", 5).addProperty("status", 3)
        val again = open("/hupu_blued/my_sell_list_path") as FragmentActivity
        val list = again.window.decorView
        awaitUntil { "交易完成" in visibleTexts(list) }
        rowOf(list, "交易完成").findViewById<View>(R.id.succIcon).performClick()
        awaitUntil { again.supportFragmentManager.findFragmentByTag("sel") != null }
        tap(again.dialog("sel"), "删除")
        awaitUntil { again.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        tap(again.dialog("confirmDlg"), "确定")
        // Deleting goes through the "sel" menu and then "confirmDlg". The order is only marked
        // sellerDeleted, and its row leaves the list.
        awaitUntil { Json.bool(store.byId("orders", 5), "sellerDeleted", false) }
        awaitShown { "交易完成" !in visibleTexts(list) }
    }

    @Test
    fun postsAndArticlesNeedContentAndUploadedPictures() {
        val store = serverStore()
        signIn(1)
        grantStorage()
        val post = open("/hupu_blued/bbs_publish") as FragmentActivity
        val root = post.window.decorView
        fun tapPublish(): String? {
            tap(root.findViewById(R.id.headerLayout), "发布")
            return latestToast()
        }
        // The thread count is taken first so the end of the test can show no post was created.
        val posts = store.list("threads").size
        // An empty post is refused before anything is sent.
        assertEquals("写点什么或添加图片、视频吧", tapPublish())

        // While the server is down, a tap during the upload is refused as uploading, and later
        // taps as a failed upload. The finally block restores the server even if the wait times
        // out.
        StubServer.shared().setDown(true)
        try {
            root.findViewById<View>(R.id.addImgTv).performClick()
            pick(post)
            assertEquals("图片上传中，请稍候", tapPublish())
            awaitUntil { tapPublish() == "有图片上传失败，请删除后重新添加" }
        } finally {
            StubServer.shared().setDown(false)
        }
        val grid = root.findViewById<RecyclerView>(R.id.imgRv)
        // a picture uploaded after a failed one is previewed as the first uploaded picture
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Answers the picker opened by clicking position 1 with a second picture, which uploads
        // now that the server is back.
        pick(post)
        awaitShown { ((grid.adapter as QuickBindingAdapter<*, *>).data[1] as CommentSendImgBean).uploadState == 1 }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // nextStartedActivity removes the preview from the queue, so it does not reach a later
        // started().
        val preview = shadowOf(post).nextStartedActivity
        assertEquals(0, preview.getIntExtra("pos", -1))
        // Deleting the second picture and then the first brings back the choose layout, and no
        // thread was stored.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imgDelIv).performClick()
        awaitShown { grid.adapter!!.itemCount == 2 }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgDelIv).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.chooseLayout).visibility)
        assertEquals(posts, store.list("threads").size)

        val article = open("/hupu_blued/article_publish") as FragmentActivity
        val page = article.window.decorView
        // An article with neither title nor body is refused.
        tap(page.findViewById(R.id.headerLayout), "预览")
        assertEquals("请填写标题和正文", latestToast())
        page.findViewById<EditText>(R.id.titleEt).setText("标题")
        page.findViewById<View>(R.id.insertImgTv).performClick()
        pick(article)
        tap(page.findViewById(R.id.headerLayout), "预览")
        // With a title and a picture still uploading, the refusal is about the upload, and no
        // preview page starts.
        assertEquals("图片上传中，请稍候", latestToast())
        assertTrue(nothingStarted())
    }
}
