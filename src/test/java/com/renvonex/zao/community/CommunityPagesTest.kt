/*
 * Opens each community page through its route with the test server's data and waits for
 * server-backed text to show, then checks the effect of a tap either in the page or as a row the
 * server stored. Each test resets the store through serverStore, so rows written by one test do
 * not reach the next.
 */
package com.renvonex.zao.community

import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.util.DateUtils
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.showwindow.ShowActivity
import com.renvonex.zao.utils.RouteConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The community's pages, one job each, entered as the app's callers open them. */
@RunWith(RobolectricTestRunner::class)
class CommunityPagesTest {

    @Test
    fun topicPageShowsTheTopicWithItsPostsAndFollowsIt() {
        val store = serverStore()
        // Following is recorded against the id signed in here: the assertion below looks for
        // userId 12.
        signIn(12)
        val page = common(RouteConstants.topicType(), "topicId" to 1)
        awaitUntil { "RG 沙扎比拼装完成" in texts(page) }
        assertTrue(texts(page).containsAll(listOf("#高达拼装", "分享你的拼装作品与技巧", "最热", "最新")))

        tap(page, "关注")
        awaitUntil { "已关注" in texts(page) }
        assertTrue(store.list("topicFollows").any { it["userId"].asInt == 12 && it["topicId"].asInt == 1 })
    }

    @Test
    fun forumHistoryListsThePostsTheUserOpened() {
        serverStore()
        signIn(12)
        // Opening post 102 first is what puts it in the history the next page lists.
        val post = open(ShowActivity::class.java, "artId" to 102, "type" to 1)
        awaitUntil { "端盒抽到隐藏款" in texts(post) }

        val history = common(RouteConstants.bbsHistoryType())
        awaitUntil { "端盒抽到隐藏款" in texts(history) }
    }

    @Test
    fun userPageShowsTheUserAndTheirPostsAndFollowsChatsAndShowsBadges() {
        val store = serverStore()
        signIn(2)
        // User 2 opens user 11's page, so the follow below is stored as userId 2 with targetUserId
        // 11.
        val page = common(RouteConstants.userHomeRoute(), "targetUserId" to 11, "sourceType" to 0)
        awaitUntil { "RG 沙扎比拼装完成" in texts(page) }
        assertTrue(texts(page).containsAll(listOf("高达模玩社", "每周更新拼装心得", "认证模玩博主", "日志", "文章", "点赞", "交易")))

        val follow = page.findViewById<android.widget.TextView>(R.id.editUserInfoTv)
        assertEquals("关注", follow.text.toString())
        follow.performClick()
        awaitUntil { follow.text.toString() == "已关注" }
        assertTrue(store.list("follows").any { it["userId"].asInt == 2 && it["targetUserId"].asInt == 11 })
        // Passed as a lambda so the layout is looked up again on each check.
        awaitTexts({ page.findViewById(R.id.attentionLayout) }, "潮玩阿狸")

        page.findViewById<android.view.View>(R.id.chatTv).performClick()
        // The chat page is expected to receive the viewed user's id as targetUserId.
        val chat = started()
        assertEquals(11, chat.intent.getIntExtra("targetUserId", 0))
        assertTrue(chat.window.decorView.isShown)

        page.findViewById<android.view.View>(R.id.badgeLayout).performClick()
        val wall = started()
        awaitUntil { "人气作者" in texts(wall) }
    }

    @Test
    fun followingPageListsTheFollowedUsersAndTopics() {
        serverStore()
        signIn(1)
        val page = common(RouteConstants.attentionType())
        awaitUntil { "高达模玩社" in texts(page) }
        assertTrue("我的关注" in texts(page))

        tap(page, "话题")
        awaitUntil { "高达拼装" in texts(page) }
    }

    @Test
    fun fansListOfAUserPageListsItsFans() {
        serverStore()
        // No sign-in here: the page and its fans list are expected to load for a signed-out user.
        val user = common(RouteConstants.userHomeRoute(), "targetUserId" to 11)
        awaitUntil { "高达模玩社" in texts(user) }
        user.findViewById<android.view.View>(R.id.fansLayoutLayout).performClick()
        val fans = started()
        awaitUntil { "潮玩阿狸" in texts(fans) }
        assertTrue(texts(fans).containsAll(listOf("TA的粉丝", "手办收藏家")))
    }

    @Test
    fun topicSquareShowsTheTopicsOfEachCategoryAndOpensATopic() {
        serverStore()
        val square = common(RouteConstants.topicCategoryType())
        awaitUntil { "高达拼装" in texts(square) }
        assertTrue(texts(square).containsAll(listOf("模型手办", "潮流玩具", "手办摄影")))

        tap(square, "潮流玩具")
        // Requiring the first category's topic to be gone shows the list was replaced by the
        // tapped category, not appended to.
        awaitUntil { "盲盒开箱" in texts(square) && "高达拼装" !in texts(square) }
        tap(square, "盲盒开箱")
        val topic = started() as CommonActivity
        awaitUntil { "#盲盒开箱" in texts(topic) }
    }

    @Test
    fun topicSearchFindsTopicsByName() {
        serverStore()
        val square = common(RouteConstants.topicCategoryType())
        square.findViewById<android.view.View>(R.id.searchLayout).performClick()
        val search = started() as CommonActivity
        val input = search.findViewById<android.widget.EditText>(R.id.headerTitleEt)
        input.setText("盲盒")
        // The search is triggered through the keyboard's search action, as a user would trigger
        // it.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        awaitUntil { "盲盒开箱" in texts(search) }
        // Topics not matching the query must be absent.
        assertTrue("高达拼装" !in texts(search))
    }

    @Test
    fun preSaleCalendarShowsThisMonthsGoodsAndOpensOne() {
        // Built from the current month so the row falls in the month the calendar opens on; the
        // page is expected to show the same month-20 date and the price prefixed with ¥.
        val month = DateUtils.getDateByOffset(0)
        serverStore().apply {
            clear("preSales")
            put("preSales", row("""{"goodsId": 1, "name": "本月预售手办", "price": "99.00", "saleDate": "$month-20"}"""))
        }
        val page = common(RouteConstants.unionType())
        awaitUntil { "本月预售手办" in texts(page) }
        assertTrue(texts(page).containsAll(listOf("$month-20 开售", "¥99.00")))
        tap(page, "本月预售手办")
        // The goods page receives the row's goodsId 1 as goodId.
        assertEquals(1, started().intent.getIntExtra("goodId", 0))
    }
}
