/*
 * Runs the publishing area's main jobs end to end under Robolectric: posts and articles from the
 * home publish menu, selling a goods from its seller list, managing one's own listings, changing a
 * sold order's amount, linking a goods to a post and viewing uploaded pictures. Each test seeds
 * the stub server through serverStore and signs a user in. It then enters a page as the app does,
 * through a home tab click, an ARouter route or a click on an earlier page, and drives the views
 * directly. Last, it reads the resulting rows back from the store. Helpers such as started, open,
 * pick, returnResult, rowOf and awaitShown carry navigation, picker answers and activity results
 * between pages, because Robolectric starts and answers none of them on its own.
 */
package com.renvonex.zao.publish

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.photo.preview.PhotoViewActivity
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.visibleTexts
import com.renvonex.zao.ui.publish.article.ArticlePreViewFragment
import com.renvonex.zao.ui.publish.article.ArticlePublishActivity
import com.renvonex.zao.ui.publish.good.mypublish.MyPublishGoodActivity
import com.renvonex.zao.ui.publish.good.publish.PublicGoodActivity
import com.renvonex.zao.ui.publish.good.showPublish.ShowPublishGoodActivity
import com.renvonex.zao.ui.publish.search.SearchGoodActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.home.launch
import com.renvonex.zao.home.signIn
import com.renvonex.zao.home.tab
import com.renvonex.zao.home.tap
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.home.HomeBaseFragment
import com.renvonex.zao.ui.publish.BbsPublishActivity
import com.renvonex.zao.ui.publish.bbs.BbsPublishFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.Json
import server.StubServer

/** The publishing area's jobs, each entered as the app enters it. */
@RunWith(RobolectricTestRunner::class)
class PublishJobsTest {

    @Test
    fun aPostWithTextAndAPictureIsPublishedFromTheHomePublishMenu() {
        val store = serverStore()
        signIn(1)
        // The pickers opened below ask for storage permission, so it is granted before any pick.
        grantStorage()
        val home = launch().tab(0) as HomeBaseFragment
        home.requireView().findViewById<View>(R.id.publishImg).performClick()
        // publishPopView is set only once the publish image has been clicked, hence the non-null
        // assertion after that click.
        home.publishPopView!!.findViewById<View>(R.id.bbs_publish_layout).performClick()

        val page = started() as BbsPublishActivity
        val root = page.window.decorView
        root.findViewById<EditText>(R.id.contentEt).setText("新入手的手办")
        root.findViewById<View>(R.id.addImgTv).performClick()
        // Answers the picker that the add-image click started with one new temp picture file.
        pick(page)
        val fragment = page.page() as BbsPublishFragment
        // The picked picture uploads asynchronously, so the test polls the fragment until it
        // reports it can publish before tapping the publish text.
        awaitUntil { fragment.checkPublishable(false) }
        tap(root.findViewById(R.id.headerLayout), "发布")

        awaitUntil { page.isFinishing }
        val post = store.where("threads", "content", "新入手的手办").single()
        // The post belongs to user 1, matching signIn(1). Its picture is stored under the server's
        // /files/ path, not the local temp path, which shows the upload went through.
        assertEquals(1L, Json.lng(post, "userId", 0))
        assertTrue(post.getAsJsonArray("pics")[0].asString.contains("/files/"))
    }

    @Test
    fun anArticleIsPreviewedAndPublishedFromTheHomePublishMenu() {
        val store = serverStore()
        signIn(1)
        grantStorage()
        val home = launch().tab(0) as HomeBaseFragment
        home.requireView().findViewById<View>(R.id.publishImg).performClick()
        home.publishPopView!!.findViewById<View>(R.id.article_publish_layout).performClick()

        val page = started() as ArticlePublishActivity
        val root = page.window.decorView
        root.findViewById<EditText>(R.id.titleEt).setText("开箱记")
        firstEdit(root.findViewById(R.id.rich_editor))!!.setText("今天到货了")
        root.findViewById<View>(R.id.insertImgTv).performClick()
        pick(page)
        // The preview tap is retried because, while the picture is still uploading, it is refused
        // and no activity starts. The loop ends when one is queued.
        awaitUntil {
            tap(root.findViewById(R.id.headerLayout), "预览")
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }

        val preview = started() as CommonActivity
        assertTrue(preview.fragment is ArticlePreViewFragment)
        assertEquals("开箱记", preview.findViewById<TextView>(R.id.titleTv).text.toString())
        awaitUntil { "今天到货了" in visibleTexts(preview.findViewById(R.id.rich_editor)) }
        // With the server down, the first publish fails and publishSuccess becomes -1 while the
        // preview stays open. The finally block brings the server back even if the wait times out,
        // so later tests do not run against a down server.
        StubServer.shared().setDown(true)
        try {
            preview.findViewById<View>(R.id.publishBtn).performClick()
            awaitUntil { (preview.fragment as ArticlePreViewFragment).getViewModel().publishSuccess.value == -1 }
        } finally {
            StubServer.shared().setDown(false)
        }
        assertFalse(preview.isFinishing)
        // The second click, with the server back up, publishes and closes the preview.
        preview.findViewById<View>(R.id.publishBtn).performClick()
        awaitUntil { preview.isFinishing }
        awaitUntil { store.where("threads", "title", "开箱记").isNotEmpty() }
        val article = store.where("threads", "title", "开箱记").single()
        // The stored thread has type 2, and its cover image url points at the server's /files/
        // path.
        assertEquals(2, Json.integer(article, "type", 0))
        assertTrue(article.getAsJsonObject("imgInfo").get("url").asString.contains("/files/"))
        // Robolectric does not pass results between built activities. returnResult hands the
        // preview's result to the publishing page, which then finishes.
        returnResult(preview, page)
        assertTrue(page.isFinishing)
    }

    @Test
    fun aSellerListOffersSellingTooAndTheNewListingShowsOnItsPage() {
        val store = serverStore()
        signIn(1)
        grantStorage()
        val sellers = open("/hupu_blued/seller_good_list_path", "goodsId" to 1) as FragmentActivity
        val list = sellers.findViewById<RecyclerView>(R.id.recyclerView)
        // The seller list for goods 1 loads two items, and one of them shows the seller's name.
        awaitUntil { list.adapter?.itemCount == 2 }
        assertTrue("盲盒小店长" in visibleTexts(list))
        tap(list, "我也要卖")

        val publish = started() as PublicGoodActivity
        val root = publish.window.decorView
        assertEquals("初音未来 雪初音 1/7 手办", publish.findViewById<TextView>(R.id.goodsNameTv).text.toString())
        // Position 0 of the picture grid is the cell that opens the picker.
        publish.findViewById<RecyclerView>(R.id.imgRv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        pick(publish)
        root.findViewById<EditText>(R.id.describeEt).setText("自用一年，盒子完好")
        root.findViewById<EditText>(R.id.priceEt).setText("700")
        // The fineness tags load after the page opens, so the test waits for one to show before
        // tapping it.
        awaitUntil { "99新" in visibleTexts(root) }
        tap(root, "99新")
        awaitUntil { // until the picture is uploaded: a refused submit tells why
            // The toast is reset before each try, so a refusal left over from an earlier try is
            // not read as a refusal of this one.
            ShadowToast.reset()
            root.findViewById<View>(R.id.submitTv).performClick()
            ShadowToast.getLatestToast() == null
        }
        awaitUntil { store.where("c2cGoods", "describe", "自用一年，盒子完好").isNotEmpty() }
        val row = store.where("c2cGoods", "describe", "自用一年，盒子完好").single()
        assertEquals(1L, Json.lng(row, "userId", 0))
        assertEquals(0, Json.integer(row, "status", -1))
        // The new listing belongs to user 1, starts at status 0 and keeps the entered price (700)
        // and the tapped fineness tag.
        assertEquals(700.0, Json.dbl(row, "price", 0.0), 0.0)
        assertEquals("99新", Json.str(row, "finenessTags"))

        val shown = started() as ShowPublishGoodActivity
        awaitUntil { "自用一年，盒子完好" in visibleTexts(shown.window.decorView) }
        // Submitting opens the new listing's page, which shows it is under review while it holds
        // status 0.
        assertTrue("审核中" in visibleTexts(shown.window.decorView))
    }

    @Test
    fun myListingsShowInTheirTabAndAPriceCutKeepsTheShippingFeeAndShowsAfterAReload() {
        val store = serverStore()
        // A shipping fee of 12 is seeded so the test can check that the later price cut leaves it
        // unchanged.
        store.byId("c2cGoods", 1).addProperty("shippingFee", 12)
        signIn(2)
        // The route is followed without open() because the activity controller is needed later to
        // pause and resume the page.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hupu_blued/my_public_good_path").navigation(RuntimeEnvironment.getApplication())
        val controller = com.renvonex.zao.mine.startedController()!!
        val mine = controller.get() as MyPublishGoodActivity
        assertEquals(listOf("次元仓挂单", "个人发布"), visibleTexts(mine.findViewById(R.id.mTabLayout)))
        val root = mine.window.decorView
        awaitUntil { "全新未拆 雪初音" in visibleTexts(root) }
        // The title changes in the store only after the first tab has shown the listing. Seeing
        // the new title after switching tabs proves the personal tab fetched the data itself.
        store.byId("c2cGoods", 1).addProperty("title", "雪初音 可小刀")
        tap(mine.findViewById(R.id.mTabLayout), "个人发布")
        awaitShown { "雪初音 可小刀" in visibleTexts(root) }

        val row = rowOf(root, "雪初音 可小刀")
        row.findViewById<View>(R.id.tvReductionPrice).performClick()
        awaitUntil { mine.supportFragmentManager.findFragmentByTag("dlgPrice") != null }
        val dialog = mine.dialog("dlgPrice")
        // The title changes again while the price dialog is open, so the reload after resume must
        // show it. The dialog, opened before the reload, must still work.
        store.byId("c2cGoods", 1).addProperty("title", "雪初音 急出")
        controller.pause().resume() // the user leaves the app and comes back: the tab reloads
        awaitShown { "雪初音 急出" in visibleTexts(root) }
        dialog.findViewById<EditText>(R.id.good_change_price_edit).setText("799")
        dialog.findViewById<View>(R.id.confirmText).performClick()
        awaitUntil { Json.dbl(store.byId("c2cGoods", 1), "price", 0.0) == 799.0 }
        // The price becomes 799 and the fee stays 12.
        assertEquals(12, Json.integer(store.byId("c2cGoods", 1), "shippingFee", 0))
        // awaitShown lets the main looper run, so the list lays out the repriced row.
        awaitShown { "¥799" in visibleTexts(root) }
    }

    @Test
    fun aRowOfMyListingsOpensTheListingsPage() {
        val store = serverStore()
        // A description only this listing has is seeded, so seeing it on the opened page shows
        // that the row opened listing 2.
        store.byId("c2cGoods", 2).addProperty("describe", "拼装完好 无缺件")
        signIn(2)
        val mine = open("/hupu_blued/my_public_good_path") as MyPublishGoodActivity
        tap(mine.findViewById(R.id.mTabLayout), "个人发布")
        awaitShown { "已拼装 强袭自由" in visibleTexts(mine.window.decorView) }
        rowOf(mine.window.decorView, "已拼装 强袭自由").performClick()
        val shown = started() as ShowPublishGoodActivity
        awaitUntil { "拼装完好 无缺件" in visibleTexts(shown.window.decorView) }
    }

    @Test
    fun goodsISoldListTheirOrdersAndAnUnpaidOnesAmountChanges() {
        val store = serverStore()
        // soldAmountDialog makes order 5 unpaid and changeable, signs in user 2 and opens its
        // amount dialog. Confirming 800 replaces the stored amount of 860.
        val dialog = soldAmountDialog(store)
        dialog.findViewById<EditText>(R.id.good_change_price_edit).setText("800")
        dialog.findViewById<View>(R.id.confirmText).performClick()
        awaitUntil { Json.dbl(store.byId("orders", 5), "payAmount", 0.0) == 800.0 }
    }

    @Test
    fun aPostLinksAGoodsPickedOnTheGoodsSearch() {
        val store = serverStore()
        signIn(1)
        // Tag 11 comes in with the route and ends up as the first tag of the stored post.
        val page = open("/hupu_blued/bbs_publish", "selTag" to 11) as FragmentActivity
        val root = page.window.decorView
        root.findViewById<EditText>(R.id.contentEt).setText("求同款")
        root.findViewById<View>(R.id.goodsTv).performClick()

        val search = started() as SearchGoodActivity
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        val key = search.findViewById<EditText>(R.id.searchEt)
        key.setText("初音")
        // The search runs through the editor action the keyboard's search key sends, and "初音"
        // finds one goods.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        awaitUntil { list.adapter?.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitUntil { search.isFinishing }
        // The chosen goods comes back through the search page's result, so goodsTv shows its name
        // and the post is stored with goodsId 1.
        returnResult(search, page)
        assertEquals("初音未来 雪初音 1/7 手办", root.findViewById<TextView>(R.id.goodsTv).text.toString())

        tap(root.findViewById(R.id.headerLayout), "发布")
        awaitUntil { store.where("threads", "content", "求同款").isNotEmpty() }
        val post = store.where("threads", "content", "求同款").single()
        assertEquals(1L, Json.lng(post, "goodsId", 0))
        assertEquals(11, post.getAsJsonArray("tags")[0].asInt)
    }

    @Test
    fun anUploadedPictureOpensInThePhotoViewerWhichSavesItToTheAlbum() {
        serverStore()
        signIn(1)
        grantStorage()
        val page = open("/hupu_blued/bbs_publish") as FragmentActivity
        page.findViewById<View>(R.id.addImgTv).performClick()
        // Two pictures are picked. Clicking position 1 opens the viewer at the second of two
        // ("2/2").
        pick(page, 2)
        val fragment = page.page() as BbsPublishFragment
        awaitUntil { fragment.checkPublishable(false) }
        val grid = page.findViewById<RecyclerView>(R.id.imgRv)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val photos = started() as PhotoViewActivity
        assertEquals("2/2", photos.findViewById<TextView>(com.renvonex.photolib.R.id.positionTv).text.toString())
        // Saving is retried until the saved toast shows, since the picture may not be ready for
        // the first click.
        awaitUntil {
            photos.findViewById<View>(com.renvonex.photolib.R.id.saveImgTv).performClick()
            latestToast() == "已保存至相册中"
        }
    }
}
