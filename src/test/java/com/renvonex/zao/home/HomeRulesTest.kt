/*
 * Drives the launcher under Robolectric against StubServer's store to check its tabs' rules and
 * failure paths. These cover cache fallbacks when the server is set down, error views whose click
 * retries, controls that depend on sign-in, the follow-suggestion row, the update dialog, the mall
 * capsule, and the category and info pages opened in CommonActivity. Each test seeds the store
 * with serverStore() and optional rows, launches HomeActivity (optionally on a tab index), waits
 * with awaitUntil for asynchronous loads, then asserts. Tests that set the server down or sign in
 * rely on tearDown to undo it, and several first clear a CacheManager key so a failing load has no
 * cached copy.
 */
package com.renvonex.zao.home

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.manager.CacheManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.bean.SearchUserInfo
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.home.HomeBaseFragment
import com.renvonex.zao.ui.home.attention.AttentionFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.home.toprecommend.HomeTopRecommendFragment
import com.renvonex.zao.ui.info.index.InfoMainFragment
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.bean.CategoryQueryBean
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.ui.category.detail.CategoryDetailFragment
import com.renvonex.zao.ui.info.detail.InfoDetailFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** The rules and error paths of the launcher's tabs. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {

    /**
     * Runs after each test so a server left down or a user left signed in does not carry into the
     * next test, because StubServer.shared() and UserManager hold process-wide state.
     */
    @After
    fun tearDown() {
        StubServer.shared().setDown(false)
        UserManager.logout()
    }

    /**
     * Home is tab 0 of a freshly launched HomeActivity; each call starts a new activity, so a
     * later call sees whatever the cache and server hold at that moment.
     */
    private fun home(): HomeBaseFragment = launch().tab(0) as HomeBaseFragment

    /**
     * Walks two nested pagers: the home pager's current page is the recommend top tab, whose own
     * pager gets its HomeListFragment only after the sub-tabs load, hence the wait before the
     * cast.
     */
    private fun recommendFeed(home: HomeBaseFragment): HomeListFragment {
        val recommend = home.mAdapter!!.getCurrentFragment() as HomeTopRecommendFragment
        awaitUntil { recommend.mAdapter?.getCurrentFragment() is HomeListFragment }
        return recommend.mAdapter!!.getCurrentFragment() as HomeListFragment
    }

    /** The page's own error view (its child pages have theirs). */
    private fun ownErrorView(page: Fragment): View =
        (page.requireView() as ViewGroup).let { root -> (0 until root.childCount).map(root::getChildAt).first { it.id == R.id.bBaseError } }

    /**
     * Post titles in feed order; rows whose value is not a HomeGoodItem, such as the banner head,
     * are dropped by mapNotNull, so two feeds are compared on posts only.
     */
    private fun titles(feed: HomeListFragment) = feed.adapter!!.dataList.mapNotNull { (it.value as? HomeGoodItem)?.title }

    @Test
    fun theFeedsFirstPageNeedsHeadAndPostsAndFallsBackToTheCachedCopyElseTheErrorViewThatRetries() {
        serverStore()
        // Clearing the home cache key means the failing load below has no copy to fall back on and
        // must show the error view.
        CacheManager.put(CacheManager.homeCacheKey(), null)
        // With the server down the first page fails; the wait is needed because the request
        // completes asynchronously.
        StubServer.shared().setDown(true)
        val failed = recommendFeed(home())
        val error = failed.requireView().findViewById<View>(R.id.bBaseError)
        awaitUntil { error.isShown }

        StubServer.shared().setDown(false)
        // Clicking the error view retries; more than one item means the head row plus at least one
        // post arrived.
        error.performClick()
        awaitUntil { failed.adapter?.itemCount ?: 0 > 1 }
        assertFalse(error.isShown)
        val shown = titles(failed)

        // A second launch with the server down again must show the copy the successful retry
        // cached: the same titles in the same order, still headed by the banner row.
        StubServer.shared().setDown(true)
        val cached = recommendFeed(home())
        awaitUntil { cached.adapter?.itemCount ?: 0 > 1 }
        assertEquals(shown, titles(cached))
        assertEquals(ItemTypes.TYPE_BANNER, cached.adapter!!.dataList.first().type)
    }

    @Test
    fun aTopTabWithoutSubTabsShowsItsEmptyView() {
        // Clearing homeTabs leaves the recommend top tab with no sub-tabs, so its own empty view
        // must show.
        serverStore().clear("homeTabs")
        val recommend = home().mAdapter!!.getCurrentFragment() as HomeTopRecommendFragment
        val empty = recommend.requireView().findViewById<View>(R.id.bBaseEmpty)
        awaitUntil { empty.isShown }
    }

    @Test
    fun signedOutTheLoginBarShowsAndClosesAndOnlySignedInUsersGetThePublishMenu() {
        serverStore()
        // Signed out, the bottom login bar is visible and tapping publish must not open the
        // publish popup.
        val signedOut = home()
        val bar = signedOut.requireView().findViewById<View>(R.id.bottomLayout)
        assertTrue(bar.isShown)
        signedOut.requireView().findViewById<View>(R.id.publishImg).performClick()
        assertFalse(signedOut.publishPopUp!!.isShowing)
        // The login button starts LoginActivity with the mType extra set to the phone login type
        // from RouteConstants.
        signedOut.requireView().findViewById<View>(R.id.blueLoginBtn).performClick()
        val login = started()
        assertTrue(login is LoginActivity)
        assertEquals(RouteConstants.AppSettings.phoneLoginType(), login.intent.getStringExtra("mType"))
        // closeLayout hides the bar on the same fragment instance; nothing is relaunched.
        signedOut.requireView().findViewById<View>(R.id.closeLayout).performClick()
        assertFalse(bar.isShown)

        // After signIn(1) a new launch hides the bar and the publish tap now opens the popup.
        signIn(1)
        val signedIn = home()
        assertFalse(signedIn.requireView().findViewById<View>(R.id.bottomLayout).isShown)
        signedIn.requireView().findViewById<View>(R.id.publishImg).performClick()
        assertTrue(signedIn.publishPopUp!!.isShowing)
    }

    @Test
    fun followingASuggestedUserTakesThemOffTheRowAndSignedOutNobodyIsFollowed() {
        // Seeds user 1 following 302 and one post by each of users 2, 301 and 302; the asserts
        // below expect three suggested users signed out and two once user 1 signs in.
        serverStore().apply {
            clear("follows")
            put("follows", row("""{"userId": 1, "targetUserId": 302}"""))
            clear("threads")
            listOf(2, 301, 302).forEach { put("threads", row("""{"type": 1, "title": "帖子", "userId": $it}""")) }
        }
        // Opens home, taps the tab labelled 关注 and waits until the home pager's current page is
        // the AttentionFragment.
        fun attention(): AttentionFragment {
            val home = home()
            tap(home.requireView().findViewById(R.id.mTabLayout), "关注")
            awaitUntil { home.mAdapter?.getCurrentFragment() is AttentionFragment }
            return home.mAdapter!!.getCurrentFragment() as AttentionFragment
        }
        val signedOut = attention()
        awaitUntil { signedOut.adapter?.itemCount ?: 0 > 0 }
        // The feed's first row carries the suggested users as a List value.
        val suggested = signedOut.adapter!!.dataList.first().value as List<*>
        assertEquals(3, suggested.size)

        signIn(1)
        val feed = attention()
        awaitUntil { feed.adapter?.itemCount ?: 0 > 0 }
        val users = feed.adapter!!.dataList.first().value as List<*>
        assertEquals(2, users.size)
        // Remembers the first suggested user's id so the follow row written by the tap can be
        // found in the store.
        val tapped = (users.first() as SearchUserInfo).userId.toLong()
        // Taps the follow label in the first visible row; the wait on users.size relies on the
        // adapter shrinking that same list object in place.
        tap(feed.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0), "关注")
        awaitUntil { users.size == 1 }
        // The store must now hold a follows row from user 1 to the tapped user.
        assertNotNull(StubServer.shared().store().find("follows") { it.get("userId").asLong == 1L && it.get("targetUserId").asLong == tapped })
        // Following the last remaining user must remove the whole suggestion row, checked by
        // identity (===) against the list captured earlier.
        tap(feed.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0), "关注")
        awaitUntil { feed.adapter!!.dataList.none { it.value === users } }
    }

    @Test
    fun theInfoTabShowsItsCachedIndexWhenTheServerFailsElseTheErrorView() {
        serverStore()
        // Clears the cached info index so the first failing launch on tab 3 shows the page's own
        // error view.
        CacheManager.put("info_index", null)
        StubServer.shared().setDown(true)
        val failed = launch(tabIndex = 3).tab(3) as InfoMainFragment
        awaitUntil { ownErrorView(failed).isShown }

        StubServer.shared().setDown(false)
        // A successful launch fills categoryBaseBean, and, as the next step requires, leaves it
        // cached.
        val loaded = launch(tabIndex = 3).tab(3) as InfoMainFragment
        awaitUntil { loaded.categoryBaseBean != null }
        // Down again, a third launch must show the cached index at once: two categories and a
        // hidden error view, asserted without waiting.
        StubServer.shared().setDown(true)
        val cached = launch(tabIndex = 3).tab(3) as InfoMainFragment
        assertEquals(2, cached.categoryBaseBean?.size)
        assertFalse(ownErrorView(cached).isShown)
    }

    @Test
    fun aNewerAppVersionIsOfferedOnceWhenTheHomeTabShows() {
        // The app-version row with versionCode 99 is offered on launch in the dialog tagged
        // confirmDlg.
        serverStore().put("appVersions", row("""{"versionCode": 99, "content": "新版本", "url": "https://shop.example/app"}"""))
        val activity = launch()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("confirmDlg") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("confirmDlg") as DialogFragment
        // Cancelling dismisses the dialog; the wait lets the fragment transaction remove it.
        dialog.requireView().findViewById<View>(R.id.dlgCancelTv).performClick()
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("confirmDlg") == null }

        // Leaving for the category tab and returning to home shows the home tab again, which must
        // not offer the version a second time.
        tap(activity.findViewById(R.id.tabBar), "分类")
        tap(activity.findViewById(R.id.tabBar), "首页")
        // About 400 ms of short sleeps between awaitUntil calls give any late version check time
        // to add a dialog before the null assert.
        repeat(20) { awaitUntil { true }; Thread.sleep(20) }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("confirmDlg"))
    }

    @Test
    fun theMallShowsItsCapsuleOnlyWhenOnWithAPicture() {
        serverStore().apply {
            // A single capsule row with status 0 and a picture: the picture alone must not bring
            // the CAPSULE item into the mall head.
            clear("mallCapsule")
            put("mallCapsule", row("""{"status": 0, "imgSrc": "https://img.example/c.png"}"""))
        }
        val mall = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { mall.headerAdapter?.itemCount ?: 0 > 0 }
        assertFalse(ItemTypes.CAPSULE in mall.headerAdapter!!.dataList.map { it.type })
    }

    @Test
    fun theCategoryGoodsListSortsBothWaysNarrowsToAChildMenuAndWithoutAQueryCloses() {
        // Links goods 1, 3 and 6 to menu target 71, the menu the first query below asks for.
        serverStore().apply { listOf(1, 3, 6).forEach { put("menuGoods", row("""{"menuTargetId": 71, "goodsId": $it}""")) } }
        // Opens the category detail page in CommonActivity through the common ARouter path,
        // passing the category detail ftype and the query as a serializable extra, then builds the
        // started activity.
        fun open(query: CategoryQueryBean?): CommonActivity {
            ARouter.getInstance().build("/hupu_blued/common_path").withString("ftype", RouteConstants.categoryDetailType())
                .withSerializable("queryBean", query).navigation(launch())
            return started() as CommonActivity
        }
        val page = open(CategoryQueryBean("手办", 1, 71, "series", 0, null, "景品", null))
        val list = page.fragment as CategoryDetailFragment
        // The first two characters of each product name joined by commas, enough to tell the three
        // goods apart in order.
        fun names() = list.getBaseAdapter()!!.dataList.joinToString(",") { (it.value as GoodBean).productName!!.take(2) }
        awaitUntil { names() == "鬼灭,泡泡,初音" }
        // The page title joins query fields with dashes: here 手办 and 景品 give 手办-景品, and with the
        // last field 动漫手办 set, the title below gains a third part.
        assertTrue("手办-景品" in visibleTexts(page.window.decorView))

        val sorts = list.requireView().findViewById<View>(R.id.sortLayout)
        assertEquals(listOf("综合", "销量", "价格"), visibleTexts(sorts))
        // Each pair is a sort label to tap and the order expected after it; tapping 销量 relabels it
        // 销量 ↓, and tapping that reverses the order, and 价格 behaves the same way.
        listOf("销量" to "泡泡,初音,鬼灭", "销量 ↓" to "鬼灭,初音,泡泡", "价格" to "初音,鬼灭,泡泡", "价格 ↓" to "泡泡,鬼灭,初音").forEach {
            tap(sorts, it.first)
            awaitUntil { names() == it.second }
        }

        // Menu 101 without a child id lists two goods, while adding child 1011 narrows the list to
        // goods id 1.
        val menu = open(CategoryQueryBean("手办", 1, 101, "series", 0, null, "手办", null)).fragment as CategoryDetailFragment
        val child = open(CategoryQueryBean("手办", 1, 101, "series", 1011, "series", "手办", "动漫手办"))
        fun shown(page: CategoryDetailFragment) = page.getBaseAdapter()!!.dataList.map { (it.value as GoodBean).id }
        awaitUntil { shown(menu).size == 2 && shown(child.fragment as CategoryDetailFragment) == listOf(1) }
        assertTrue("手办-手办-动漫手办" in visibleTexts(child.window.decorView))
        // A null query makes the page finish straight away.
        assertTrue(open(null).isFinishing)
    }

    @Test
    fun anUnknownInfoItemShowsTheErrorViewThatRetriesAndAnAlbumWithoutPicturesCloses() {
        serverStore()
        // Info id 999 is not in the store yet, so the video-type info page shows its error view.
        ActivityNavigator.common(RouteConstants.infoVideoType()).withInt("id", 999).navigation(launch())
        val page = (started() as CommonActivity).fragment
        val error = page.requireView().findViewById<View>(R.id.bBaseError)
        awaitUntil { error.isShown }
        // Adding the info row before the click makes the retry succeed with a single row.
        StubServer.shared().store().put("infos", row("""{"id": 999, "name": "新作品"}"""))
        error.performClick()
        awaitUntil { (page as InfoDetailFragment).getBaseAdapter()?.itemCount == 1 }
        assertFalse(error.isShown)

        // The AppSettings ftype page given an empty imgList finishes on start.
        ActivityNavigator.common(RouteConstants.AppSettings.ftype()).withSerializable("imgList", ArrayList<String>()).navigation(launch())
        assertTrue(started().isFinishing)
    }

    @Test
    fun theMallShowsItsCachedHeadWhenTheServerFailsElseTheErrorViewThatRetries() {
        serverStore()
        // Clears the cached mall head so the first failing launch on tab 1 shows only the error
        // view.
        CacheManager.put("mall_resource", null)
        StubServer.shared().setDown(true)
        val failed = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { ownErrorView(failed).isShown }
        StubServer.shared().setDown(false)
        // Retrying fills all five head items; a later launch with the server down must show the
        // same five from cache with the error view hidden.
        ownErrorView(failed).performClick()
        awaitUntil { failed.headerAdapter?.itemCount == 5 }
        assertFalse(ownErrorView(failed).isShown)

        StubServer.shared().setDown(true)
        val cached = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { cached.headerAdapter?.itemCount == 5 }
        assertFalse(ownErrorView(cached).isShown)
    }

    @Test
    fun anInfoItemsLaterPagesBringOnlyGoodsUntilAnEmptyPage() {
        // Twelve links from info 101 to goods ids it % 6 + 1, that is 2,3,4,5,6,1 twice, so each
        // of six goods appears twice.
        serverStore().apply { (1..12).forEach { put("infoGoods", row("""{"infoId": 101, "goodsId": ${it % 6 + 1}}""")) } }
        ActivityNavigator.common(RouteConstants.infoAudioType()).withInt("id", 101).navigation(launch())
        val page = (started() as CommonActivity).fragment as InfoDetailFragment
        // The audio-type page first shows 11 rows; load-more brings it to 15 while only one INFO
        // row exists, so the later page added goods only.
        awaitUntil { page.getBaseAdapter()?.itemCount == 11 }
        val more = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        more.autoLoadMore()
        awaitUntil { page.getBaseAdapter()?.itemCount == 15 }
        assertEquals(1, page.getBaseAdapter()!!.dataList.count { it.type == ItemTypes.INFO })
        // Advancing the main looper two seconds lets delayed work from the first load-more run
        // before the second is requested.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        more.autoLoadMore()
        // The second load-more brings nothing: hasMore turns false and the count stays 15.
        awaitUntil { !page.viewModel.pageState.hasMore }
        assertEquals(15, page.getBaseAdapter()?.itemCount)
    }
}
