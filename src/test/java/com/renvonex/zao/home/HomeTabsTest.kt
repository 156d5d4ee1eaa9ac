/*
 * Checks each launcher tab's normal rendering under Robolectric: the recommend feed and its
 * paging, the video and follow feeds, the mall head and its category pages, and the info index.
 * Each test seeds StubServer's store through serverStore(), launches HomeActivity, and walks
 * nested pagers via each fragment's mAdapter.getCurrentFragment(). It waits with awaitUntil for
 * asynchronous loads, then compares adapter rows and visible texts.
 */
package com.renvonex.zao.home

import android.view.ViewGroup
import android.widget.TextView
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.ui.recommend.GoodsBaseFragment
import com.renvonex.zao.ui.recommend.goods.GoodsIndexFragment
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.HomeGoodItem
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.home.HomeBaseFragment
import com.renvonex.zao.ui.home.attention.AttentionFragment
import com.renvonex.zao.ui.home.recommend.HomeListFragment
import com.renvonex.zao.ui.home.toprecommend.HomeTopRecommendFragment
import com.renvonex.zao.ui.home.video.HomeTopVideoFragment
import com.renvonex.zao.ui.info.index.InfoIndexFragment
import com.renvonex.zao.ui.info.index.InfoMainFragment
import com.renvonex.zao.visibleTexts
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launcher's tabs, one job each, on data the test gives the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    /**
     * Replaces all threads with count recommended posts by user 1 carrying one tag, and returns
     * the store for more rows. Post N has likes N and createTime 1000 - N, so post 1 (999) is
     * newest and post 12 (988) oldest; count 0 only clears.
     */
    private fun posts(count: Int, tag: Int = 0) = serverStore().apply {
        clear("threads")
        (1..count).forEach {
            put("threads", row("""{"id": $it, "type": 1, "title": "帖子$it", "userId": 1, "tags": [$tag],
                "recommend": true, "likes": $it, "createTime": ${1000 - it}}"""))
        }
    }

    @Test
    fun homeFeedShowsTheRecommendSubTabsAndPagesThroughThePosts() {
        // Two recommend sub-tabs, 热门 with tag 0 matching the posts and 手办 with tag 11, plus one
        // banner.
        posts(12).apply {
            clear("homeTabs")
            put("homeTabs", row("""{"category": 1, "name": "热门", "tag": 0, "sort": 1}"""))
            put("homeTabs", row("""{"category": 1, "name": "手办", "tag": 11, "sort": 2}"""))
            clear("homeBanners")
            put("homeBanners", row("""{"imgSrc": "https://img.example/b.png", "imgLink": "renvonex://bbs/theme?id=1", "sort": 1}"""))
        }
        val activity = launch()
        val home = activity.tab(0) as HomeBaseFragment
        val recommend = home.mAdapter!!.getCurrentFragment() as HomeTopRecommendFragment
        awaitUntil { recommend.mAdapter?.getCurrentFragment() is HomeListFragment }
        val feed = recommend.mAdapter!!.getCurrentFragment() as HomeListFragment
        // Eleven rows are the banner at index 0 and the first ten of twelve posts, newest first,
        // so row 1 holds 帖子1.
        awaitUntil { feed.adapter?.itemCount == 11 }

        assertEquals(listOf("关注", "推荐", "视频"), visibleTexts(home.requireView().findViewById(R.id.mTabLayout)))
        assertEquals(listOf("热门", "手办"), visibleTexts(recommend.requireView().findViewById(R.id.mTabLayout)))
        assertEquals("帖子1", (feed.adapter!!.dataList[1].value as HomeGoodItem).title)

        // Load-more adds the remaining two posts, 11 + 2 = 13.
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        awaitUntil { feed.adapter?.itemCount == 13 }
    }

    @Test
    fun videoTabShowsItsSubTabsWithFullWidthVideoRows() {
        serverStore().apply {
            clear("threads")
            // Only thread 1 carries videoInfo, with tag 21, while thread 2 has tag 22; the first
            // video sub-tab's feed must hold just that one row, typed TYPE_HOME_ITEM.
            put("threads", row("""{"id": 1, "type": 1, "title": "开箱视频", "userId": 1, "tags": [21], "createTime": 2,
                "videoInfo": {"url": "https://video.example/1.mp4", "cover": "https://img.example/1.png"}}"""))
            put("threads", row("""{"id": 2, "type": 1, "title": "评测视频", "userId": 1, "tags": [22], "createTime": 1}"""))
        }
        val home = launch().tab(0) as HomeBaseFragment
        tap(home.requireView().findViewById(R.id.mTabLayout), "视频")
        awaitUntil { home.mAdapter?.getCurrentFragment() is HomeTopVideoFragment }
        val video = home.mAdapter!!.getCurrentFragment() as HomeTopVideoFragment
        awaitUntil { video.mAdapter?.getCurrentFragment() is HomeListFragment }
        val feed = video.mAdapter!!.getCurrentFragment() as HomeListFragment
        awaitUntil { feed.adapter?.itemCount == 1 }

        assertEquals(listOf("开箱", "评测"), visibleTexts(video.requireView().findViewById(R.id.mTabLayout)))
        assertEquals(ItemTypes.TYPE_HOME_ITEM, feed.adapter!!.dataList.single().type)
        // The row's visible texts are the post title followed by its author's name, user 1.
        assertEquals(listOf("开箱视频", "手办收藏家"), visibleTexts(listOf(feed)))
    }

    @Test
    fun attentionFeedShowsTheFollowedUsersPostsAndUsersToFollow() {
        // posts(0) only empties threads; user 1 follows 302, whose post must come first, ahead of
        // 301's recommended post.
        posts(0).apply {
            put("threads", row("""{"id": 1, "type": 1, "title": "关注的人发的", "userId": 302, "createTime": 2}"""))
            put("threads", row("""{"id": 2, "type": 1, "title": "推荐的帖子", "userId": 301, "recommend": true, "createTime": 1}"""))
            clear("follows")
            put("follows", row("""{"userId": 1, "targetUserId": 302}"""))
        }
        signIn(1)
        val activity = launch()
        val home = activity.tab(0) as HomeBaseFragment
        tap(home.requireView().findViewById(R.id.mTabLayout), "关注")
        awaitUntil { home.mAdapter?.getCurrentFragment() is AttentionFragment }
        val attention = home.mAdapter!!.getCurrentFragment() as AttentionFragment
        // Three rows: the user-suggestion row, then the followed post and the recommended one.
        awaitUntil { attention.adapter?.itemCount == 3 }

        // The first five visible texts run through a suggested user's name, post count and follow
        // button, then the followed poster and the post title.
        assertEquals(listOf("高达模型师", "发布了1篇内容", "关注", "潮玩日记", "关注的人发的"), visibleTexts(listOf(attention)).take(5))
        val rows = attention.adapter!!.dataList.map { it.value }
        assertEquals(listOf("关注的人发的", "推荐的帖子"), rows.drop(1).map { (it as HomeGoodItem).title })
    }

    @Test
    fun mallTabShowsItsHeadAndTheGoodsOfEachCategoryTab() {
        serverStore()
        val mall = launch(tabIndex = 1).tab(1) as GoodsBaseFragment
        awaitUntil { mall.headerAdapter?.itemCount == 5 }
        assertEquals(listOf(ItemTypes.BANNER, ItemTypes.TRANSFORMERS, ItemTypes.CAPSULE, ItemTypes.BOX, ItemTypes.CERAMICS),
            mall.headerAdapter!!.dataList.map { it.type })
        // The tab layout's first child is the strip holding one TextView per category tab, read in
        // order.
        val tabs = mall.requireView().findViewById<ViewGroup>(R.id.mTabLayout).getChildAt(0) as ViewGroup
        assertEquals(listOf("推荐", "手办", "模型", "盲盒"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })

        fun shownGoods(): List<String?> {
            val page = mall.mAdapter!!.getCurrentFragment() as GoodsIndexFragment
            return page.getBaseAdapter()!!.dataList.map { (it.value as GoodBean).productName }
        }
        // The first category page lists five goods once loaded.
        awaitUntil { (mall.mAdapter?.getCurrentFragment() as? GoodsIndexFragment)?.getBaseAdapter()?.itemCount == 5 }
        assertEquals("泡泡玛特 SKULLPANDA 盲盒", shownGoods().first())

        // Clicking the third tab switches the page; the wait checks the page name as well as
        // loaded goods, so the list read is the new page's.
        tabs.getChildAt(2).performClick()
        awaitUntil { (mall.mAdapter?.getCurrentFragment() as? GoodsIndexFragment)?.getPageName() == "模型" && shownGoods().isNotEmpty() }
        assertEquals(listOf("高达 RG 1/144 强袭自由"), shownGoods())
    }

    @Test
    fun infoTabShowsTheIndexOfBothItsTabs() {
        serverStore()
        val activity = launch(tabIndex = 3)
        val info = activity.tab(3) as InfoMainFragment
        // The title is checked right after launch, without waiting for the index.
        assertEquals("资料", activity.findViewById<TextView>(R.id.homeTitleTv).text.toString())
        awaitUntil { info.mAdapter?.getCount() == 2 }
        // Once the pager reports two pages, both InfoIndexFragment pages are taken in order from
        // the child fragment manager.
        val pages = (0..1).map { info.childFragmentManager.fragments.filterIsInstance<InfoIndexFragment>()[it] }
        // Each page's right-hand list gets its adapter only after its data arrives, so texts are
        // read after that.
        awaitUntil { pages.all { it.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rightRv).adapter != null } }

        assertEquals(listOf("动漫", "游戏", "热门作品", "海贼王", "火影忍者", "主机游戏", "塞尔达"), visibleTexts(pages[0].requireView()))
        assertEquals(listOf("厂商", "手办厂商", "良笑社"), visibleTexts(pages[1].requireView()))
    }
}
