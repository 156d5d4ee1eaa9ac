/*
 * Robolectric tests that drive the home area the way a user does. Each test seeds data through
 * serverStore(), opens the launcher or a CommonActivity page, taps views, then checks which
 * activity was started, the extras on its intent and the texts it shows. Data arrive
 * asynchronously, so every check on loaded rows waits with awaitUntil first. The private helpers
 * find the current feed, bring a row on screen, open a routed page and list the goods names an
 * adapter holds.
 */
package com.renvonex.zao.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.bean.VideoDetailBean
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.ui.home.HomeBaseFragment
import com.renvonex.zao.ui.home.attention.AttentionFragment
import com.renvonex.zao.ui.recommend.goods.GoodsIndexFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.home.toprecommend.HomeTopRecommendFragment
import com.renvonex.zao.ui.home.video.HomeTopVideoFragment
import com.renvonex.zao.ui.info.detail.InfoDetailFragment
import com.renvonex.zao.ui.info.index.InfoMainFragment
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import com.renvonex.zao.ui.info.image.InfoImageFragment
import com.renvonex.zao.ui.player.PlayerFragment
import com.renvonex.zao.ui.publish.BbsPublishActivity
import com.renvonex.zao.ui.publish.article.ArticlePublishActivity
import com.renvonex.zao.ui.recommend.RecommendFragment
import com.renvonex.zao.ui.search.SearchActivity
import com.renvonex.zao.ui.showwindow.ShowActivity
import com.renvonex.zao.ui.video.BbsVideoFullActivity
import com.renvonex.zao.ui.webview.WebViewActivity
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The pages the home area opens: posts and videos of the feeds, goods lists, info items, dialogs. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {

    /**
     * Runs after each test, so a signIn in one test cannot leave the next one signed in; the
     * liking test depends on starting signed out.
     */
    @After
    fun signOut() = UserManager.logout()

    /**
     * The page is either the recommend tabs or, failing that cast, the video tabs; any other
     * fragment throws a ClassCastException.
     */
    private fun feedOf(page: androidx.fragment.app.Fragment?): HomeListFragment {
        val tabs = page as? HomeTopRecommendFragment
        // The same expression is evaluated again on the next line because awaitUntil only reports
        // whether the condition came true.
        awaitUntil { (tabs?.mAdapter ?: (page as HomeTopVideoFragment).mAdapter)?.getCurrentFragment() is HomeListFragment }
        return (tabs?.mAdapter ?: (page as HomeTopVideoFragment).mAdapter)!!.getCurrentFragment() as HomeListFragment
    }

    /**
     * A RecyclerView binds holders only for rows it has laid out, so the row is scrolled into
     * place first and findViewHolderForAdapterPosition is polled until it stops returning null.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        awaitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A CommonActivity page opened from the launcher as [open] navigates. */
    private fun common(open: (android.app.Activity) -> Unit): CommonActivity {
        // The route is navigated from the launcher activity, and the started activity must be a
        // CommonActivity or the cast fails.
        val home = launch()
        open(home)
        return started() as CommonActivity
    }

    /**
     * Lists goods names in data order, skipping every row whose value is not a GoodBean; a banner
     * followed by five goods gives five names.
     */
    private fun goodsShown(page: com.renvonex.middle.ware.movie.fragment.ListBaseFragment<*, *>) =
        page.getBaseAdapter()!!.dataList.mapNotNull { (it.value as? GoodBean)?.productName }

    @Test
    fun aPostOfTheRecommendFeedOpensOnItsPage() {
        // The titles, ids and counts asserted below come from the data that serverStore() sets up.
        serverStore()
        val home = launch().tab(0) as HomeBaseFragment
        val feed = feedOf(home.mAdapter!!.getCurrentFragment())
        // Posts start at row 1 because row 0 holds the banner (see the banner test), so more than
        // two rows are needed to reach rows 1 and 2.
        awaitUntil { feed.adapter?.itemCount ?: 0 > 2 }
        listOf(feed).rowAt(1).findViewById<View>(R.id.contentLayout).performClick()

        val post = started()
        assertTrue(post is ShowActivity)
        assertEquals(1, post.intent.getIntExtra("artId", 0))
        awaitUntil { "新到的初音未来手办" in visibleTexts(post.window.decorView) }
        // Row 2 opens a page whose intent carries type 2, unlike the post of row 1 that is
        // identified by artId 1.
        listOf(feed).rowAt(2).findViewById<View>(R.id.contentLayout).performClick()
        val article = started()
        assertEquals(2, article.intent.getIntExtra("type", 0))
        awaitUntil { "盲盒开箱：隐藏款来了" in visibleTexts(article.window.decorView) }
    }

    @Test
    fun aVideoOfTheVideoFeedPlaysFullScreenUntilClosed() {
        serverStore()
        val home = launch().tab(0) as HomeBaseFragment
        // Tapping the tab label switches the pager, and the next line waits until the video tabs
        // are current.
        tap(home.requireView().findViewById(R.id.mTabLayout), "视频")
        awaitUntil { home.mAdapter?.getCurrentFragment() is HomeTopVideoFragment }
        val feed = feedOf(home.mAdapter!!.getCurrentFragment())
        // Row 0 is tapped here, so the video feed's first row is itself a playable item.
        awaitUntil { feed.adapter?.itemCount ?: 0 > 0 }
        listOf(feed).rowAt(0).performClick()

        val player = started()
        assertTrue(player is BbsVideoFullActivity)
        // The full-screen page receives the whole VideoDetailBean as a serializable extra, not
        // just an id.
        assertEquals("https://video.example/2.mp4", (player.intent.getSerializableExtra("videoDetail") as VideoDetailBean).videoUrl)
        assertTrue((player as BbsVideoFullActivity).supportFragmentManager.fragments.single() is PlayerFragment)
        // The close button finishes the activity itself, so isFinishing holds without moving the
        // lifecycle on.
        player.findViewById<View>(R.id.playerCloseTv).performClick()
        assertTrue(player.isFinishing)
    }

    @Test
    fun theRecommendGoodsListShowsItsGoodsAndItsSortBarReordersThem() {
        serverStore()
        val page = common {
            ActivityNavigator.common(RouteConstants.recommendType()).withString("title", "好物推荐").navigation(it)
        }
        val list = page.fragment as RecommendFragment
        val figure = "初音未来 雪初音 1/7 手办"; val gundam = "高达 RG 1/144 强袭自由"; val panda = "泡泡玛特 SKULLPANDA 盲盒"
        val ayanami = "绫波丽 限定版 手办（预售）"; val tanjiro = "鬼灭之刃 炭治郎 景品"
        // Five names means all goods rows are loaded; the banner row is not counted.
        awaitUntil { goodsShown(list).size == 5 }
        assertTrue("好物推荐" in visibleTexts(page.window.decorView))
        assertEquals(ItemTypes.TYPE_BANNER, list.getBaseAdapter()!!.dataList.first().type)
        // The order before any sort is the order the data arrive in.
        assertEquals(listOf(ayanami, tanjiro, panda, gundam, figure), goodsShown(list))

        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping 价格 sorts by price and relabels the button 价格 ↓; tapping that gives the exact
        // reverse of the first order.
        tap(rows, "价格")
        awaitUntil { goodsShown(list) == listOf(ayanami, figure, gundam, tanjiro, panda) }
        tap(rows, "价格 ↓")
        awaitUntil { goodsShown(list) == listOf(panda, tanjiro, gundam, figure, ayanami) }
        // 自营 drops the panda and keeps the remaining four in the current sort order.
        tap(rows, "自营")
        awaitUntil { goodsShown(list) == listOf(tanjiro, gundam, figure, ayanami) }
    }

    @Test
    fun anInfoItemPageShowsItsHeadAndGoodsAndOpensItsAlbumAndVideo() {
        serverStore()
        val page = common { ActivityNavigator.common(RouteConstants.infoTextType()).withInt("id", 101).navigation(it) }
        val info = page.fragment as InfoDetailFragment
        // Three rows are the head row and the two goods rows checked next.
        awaitUntil { info.getBaseAdapter()?.itemCount == 3 }
        assertEquals(listOf("初音未来 雪初音 1/7 手办", "鬼灭之刃 炭治郎 景品"), goodsShown(info))
        val head = listOf(info).rowAt(0)
        // The first two texts of the head are the title and the description, whose second line
        // names the author.
        assertEquals(listOf("海贼王", "伟大航路上的冒险。\n作者：尾田荣一郎"), visibleTexts(head).take(2))

        head.findViewById<View>(R.id.infoVideoTv).performClick()
        assertTrue(started() is BbsVideoFullActivity)
        head.findViewById<View>(R.id.infoAlbumTv).performClick()
        val album = started() as CommonActivity
        val pictures = album.fragment as InfoImageFragment
        // The album holds two pictures, so row 1 is the second and last one.
        awaitUntil { pictures.getBaseAdapter()?.itemCount == 2 }
        listOf(pictures).rowAt(1).performClick()
        val preview = started()
        // The preview gets the tapped position plus the whole picture list, two entries here.
        assertEquals(1, preview.intent.getIntExtra("pos", -1))
        assertEquals(2, (preview.intent.getSerializableExtra("imgList") as List<*>).size)
    }

    @Test
    fun confirmingTheNewVersionDialogOpensItsDownloadPage() {
        // This appVersions row makes the launcher show the confirm dialog on start; the url is the
        // page the confirm button opens.
        serverStore().put("appVersions", row("""{"versionCode": 99, "content": "新版本", "url": "https://shop.example/app"}"""))
        val activity = launch()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("confirmDlg") as androidx.fragment.app.DialogFragment
        // Title, content, then the cancel and confirm labels, in screen order.
        assertEquals(listOf("发现新版本", "新版本", "以后再说", "立即更新"), visibleTexts(dialog.requireView()))
        dialog.requireView().findViewById<View>(R.id.dlgConfirmTv).performClick()

        val web = started()
        assertTrue(web is WebViewActivity)
        assertEquals("https://shop.example/app", web.intent.getStringExtra("url"))
    }

    @Test
    fun theChosenTabStaysWhenTheLauncherIsRecreated() {
        serverStore()
        // Built directly instead of through launch so that recreate can be called on the same
        // controller.
        val launcher = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // 分类 is the tab at index 2, which must survive the recreation.
        tap(launcher.get().window.decorView, "分类")
        launcher.recreate()
        assertEquals(2, launcher.get().getCurrentTabIndex())
    }

    @Test
    fun thePublishMenuOpensThePostAndArticleEditors() {
        serverStore()
        // Signed in before launch, so the publish menu opens the editors directly.
        signIn(1)
        val home = launch().tab(0) as HomeBaseFragment
        home.requireView().findViewById<View>(R.id.publishImg).performClick()
        // The popup's content view is taken once and reused after the second tap on publishImg, so
        // the popup keeps the same view between shows.
        val menu = home.publishPopUp!!.contentView
        menu.findViewById<View>(R.id.bbs_publish_layout).performClick()
        assertTrue(started() is BbsPublishActivity)
        home.requireView().findViewById<View>(R.id.publishImg).performClick()
        menu.findViewById<View>(R.id.article_publish_layout).performClick()
        assertTrue(started() is ArticlePublishActivity)
    }

    @Test
    fun theMallsAndTheInfoTabsSearchOpenTheGoodsSearch() {
        serverStore()
        // The mall tab sends searchType 2 and the info tab below sends 3; both must still open a
        // goods search.
        val mall = launch(tabIndex = 1).tab(1)
        mall.requireView().findViewById<View>(R.id.headerSearchTv).performClick()
        val fromMall = started() as SearchActivity
        assertEquals(2, fromMall.intent.getIntExtra("searchType", 0))
        assertTrue(fromMall.isGoodSearch())

        launch(tabIndex = 3).tab(3).requireView().findViewById<View>(R.id.searchClickImg).performClick()
        val fromInfo = started() as SearchActivity
        assertEquals(3, fromInfo.intent.getIntExtra("searchType", 0))
        assertTrue(fromInfo.isGoodSearch())
    }

    @Test
    fun theFeedsBannerTheMallsBoxCardAndAnInfoCardOpenTheirLinks() {
        serverStore()
        val feed = feedOf((launch().tab(0) as HomeBaseFragment).mAdapter!!.getCurrentFragment())
        awaitUntil { feed.adapter?.itemCount ?: 0 > 1 }
        // Row 0 of the feed is the banner, whose pages are the children of its viewPager.
        val banner = listOf(feed).rowAt(0).findViewById<ViewGroup>(R.id.viewPager)
        awaitUntil { banner.childCount > 0 }
        // Each tap's intent is taken at once, so every entry belongs to one banner page; any() is
        // used below so the test does not depend on which child holds which banner.
        val opened = (0 until banner.childCount).map {
            banner.getChildAt(it).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertTrue(opened.any { it.getStringExtra("ftype") == RouteConstants.topicType() && it.getIntExtra("topicId", 0) == 1 })
        assertTrue(opened.any { it.getStringExtra("url") == "https://shop.example/summer" })

        val mall = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { mall.headerAdapter?.itemCount ?: 0 > 0 }
        val header = mall.requireView().findViewById<RecyclerView>(R.id.headerRv)
        // The box card's position is looked up by item type rather than assumed.
        val box = mall.headerAdapter!!.dataList.indexOfFirst { it.type == ItemTypes.BOX }
        header.scrollToPosition(box)
        tap(header.rowAt(box), "精选盲盒")
        assertEquals(RouteConstants.boxMainType(), started().intent.getStringExtra("ftype"))

        val info = launch(tabIndex = 3).tab(3) as InfoMainFragment
        awaitUntil { "海贼王" in visibleTexts(info.requireView()) }
        (shownText(info.requireView(), "海贼王").parent as View).performClick()
        // The card opens the info item with topicId 101, the same id used in the info item test.
        assertEquals(101, started().intent.getIntExtra("topicId", 0))
        // Opening the card also records a visit, so the stored count for target 101 reaches 1.
        awaitUntil { StubServer.shared().store().find("infoVisits", "targetId", 101)?.get("count")?.asInt == 1 }
    }

    @Test
    fun likingAFeedPostCountsForTheUserUntilUnlikedAndSignedOutAsksToSignIn() {
        serverStore()
        // Relaunches the home page on each call, so after signIn the feed reloads with the
        // signed-in user's state.
        fun firstPost(): View {
            val feed = feedOf((launch().tab(0) as HomeBaseFragment).mAdapter!!.getCurrentFragment())
            awaitUntil { feed.adapter?.itemCount ?: 0 > 2 }
            return listOf(feed).rowAt(1)
        }
        firstPost().findViewById<View>(R.id.likeLayout).performClick()
        // peekNextStartedActivity waits without taking the intent, so started() can still take the
        // login page.
        awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(started() is LoginActivity)

        signIn(1)
        val post = firstPost()
        val count = post.findViewById<TextView>(R.id.userSaveTv)
        // The shown count of 12 matches the thread's stored likes, checked again at the end.
        assertEquals("12", count.text.toString())
        // A like is a votes row for user 1 and target 1; unliking must remove it.
        fun liked() = StubServer.shared().store().find("votes") { it.get("userId").asLong == 1L && it.get("targetId").asLong == 1L } != null
        post.findViewById<View>(R.id.likeLayout).performClick()
        awaitUntil { count.text.toString() == "13" }
        assertTrue(liked())
        post.findViewById<View>(R.id.likeLayout).performClick()
        awaitUntil { count.text.toString() == "12" }
        assertEquals(false, liked())
        // After a like and an unlike, the thread's stored likes are back at 12.
        assertEquals(12, StubServer.shared().store().byId("threads", 1).get("likes").asInt)
    }

    @Test
    fun aPostOfTheAttentionFeedAndAGoodsCardOfTheMallOpenTheirPages() {
        serverStore()
        signIn(1)
        val home = launch().tab(0) as HomeBaseFragment
        // The attention feed is opened after signIn, and the next line waits until it is the
        // current pager fragment.
        tap(home.requireView().findViewById(R.id.mTabLayout), "关注")
        awaitUntil { home.mAdapter?.getCurrentFragment() is AttentionFragment }
        val attention = home.mAdapter!!.getCurrentFragment() as AttentionFragment
        awaitUntil { attention.adapter?.itemCount ?: 0 > 2 }
        val rows = attention.adapter!!.dataList.map { (it.value as? HomeGoodItem)?.title }
        // Passing the titles as the message shows what was loaded when the post is missing.
        assertTrue(rows.toString(), "我的盲盒墙" in rows)
        // The title's index in dataList is used as the adapter position of its row.
        listOf(attention).rowAt(rows.indexOf("我的盲盒墙")).performClick()
        val post = started()
        // The attention post opens with artId 5 and type 1.
        assertEquals(5 to 1, post.intent.getIntExtra("artId", 0) to post.intent.getIntExtra("type", 0))
        awaitUntil { "我的盲盒墙" in visibleTexts(post.window.decorView) }

        val mall = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { (mall.mAdapter?.getCurrentFragment() as? GoodsIndexFragment)?.getBaseAdapter()?.itemCount ?: 0 > 0 }
        // The first goods card of the mall's current list opens goods 3, whose name the goods page
        // must show.
        listOf(mall.mAdapter!!.getCurrentFragment()!!).rowAt(0).performClick()
        val goods = started()
        assertEquals(3, goods.intent.getIntExtra("goodId", 0))
        awaitUntil { "泡泡玛特 SKULLPANDA 盲盒" in visibleTexts(goods.window.decorView) }
    }
}
