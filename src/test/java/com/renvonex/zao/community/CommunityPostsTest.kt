/*
 * Drives the post, comment, check-in, badge, moderator and chat pages as a signed-in user would,
 * with the test server's data reset per test. Each test taps a control, fills a dialog the page
 * opened or opens a route, then waits until the store holds the expected row or the page shows the
 * expected text. The tall screen lets lists lay out more rows at once, so lower texts are visible
 * without scrolling.
 */
package com.renvonex.zao.community

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.badge.BadgeDetailActivity
import com.renvonex.zao.ui.badge.BadgeSelectActivity
import com.renvonex.zao.ui.showwindow.ShowActivity
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate

/** Posts, their comments, check-in, badges, the moderator sheet and the chat, one job each. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class CommunityPostsTest {

    /**
     * A getter, so each use reads the application of the test now running rather than one kept
     * from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The post page of [id] as the feeds open it (a log unless [article]). */
    private fun post(id: Int, article: Boolean = false): ShowActivity {
        // The last argument is true for a log and false for an article; the page it starts is then
        // taken as a ShowActivity.
        ActivityNavigator.openDetailWithFlag(app, id, "test", !article)
        return started() as ShowActivity
    }

    /**
     * requireView throws if the dialog has no view yet.
     */
    private fun DialogFragment.texts() = visibleTexts(requireView())

    @Test
    fun logPageShowsThePostItsRepliesAndRecommendedPostsAndLikesIt() {
        val store = serverStore()
        signIn(11)
        // Post 102 is opened as a log; its like is expected as a vote with type 0 and targetId
        // 102.
        val page = post(102)
        awaitTexts(page, "第一次端盒就出了隐藏，开心！", "欧皇附体", "手办摄影布光小技巧")

        page.findViewById<View>(R.id.likeLayout).performClick()
        awaitUntil { store.list("votes").any { it["userId"].asInt == 11 && it["targetId"].asInt == 102 && it["type"].asInt == 0 } }
    }

    @Test
    fun articlePageShowsTheArticleAndItsCommentsAndLikesFollowsAndComments() {
        val store = serverStore()
        signIn(2)
        val page = post(103, article = true)
        awaitTexts(page, "剪钳、笔刀、打磨棒是必备三件套。", "收藏了，正好入坑")
        assertTrue("新手入门：拼装工具清单" in texts(page))

        page.findViewById<View>(R.id.likeLayout).performClick()
        awaitUntil { store.list("votes").any { it["userId"].asInt == 2 && it["targetId"].asInt == 103 && it["type"].asInt == 0 } }
        tap(page, "关注")
        // Following from the article stores userId 2 with targetUserId 11.
        awaitUntil { store.list("follows").any { it["userId"].asInt == 2 && it["targetUserId"].asInt == 11 } }

        page.findViewById<View>(R.id.commentInputLayout).performClick()
        // The input and send button are looked up in the dialog's view, not the page's.
        val send = dialog(page, "commentSend")
        send.requireView().findViewById<EditText>(R.id.inputEt).setText("写得真好")
        send.requireView().findViewById<View>(R.id.sendTv).performClick()
        awaitTexts(page, "写得真好")
        assertTrue(store.list("replies").any { it["targetId"].asInt == 103 && it["content"].asString == "写得真好" })
    }

    @Test
    fun anArticlesGoodsCardOpensTheGoodsPage() {
        serverStore()
        val page = post(103, article = true)
        awaitTexts(page, "高达 RG 1/144 强袭自由")
        tap(page, "高达 RG 1/144 强袭自由")
        // nextStarted() returns null when nothing started, so the !! fails the test there; the
        // card's goods id 2 must arrive as goodId.
        assertEquals(2, nextStarted()!!.getIntExtra("goodId", 0))
    }

    @Test
    fun theArticlesShareSheetCollectsTheArticle() {
        val store = serverStore()
        // Thread 103 gets an empty imgUrlList before the page loads it.
        store.byId("threads", 103).add("imgUrlList", com.google.gson.JsonArray())
        signIn(12)
        val page = post(103, article = true)
        awaitTexts(page, "剪钳、笔刀、打磨棒是必备三件套。")
        page.findViewById<View>(R.id.shareIv).performClick()
        tap(dialog(page, "share").requireView(), "收藏")
        // The ?. chain makes rows without a thread field fail the match instead of throwing.
        awaitUntil { store.list("userBehaviors").any { it["userId"].asInt == 12 && it["actionType"].asInt == 1 && it["thread"]?.asJsonObject?.get("id")?.asInt == 103 } }
    }

    @Test
    fun commentSheetListsTheRepliesLikesOneAndRepliesToIt() {
        val store = serverStore()
        signIn(1)
        val page = post(101)
        awaitTexts(page, "RG 沙扎比拼装完成", "热门评论")
        page.findViewById<View>(R.id.commentTv).performClick()
        val sheet = dialog(page, "commentDlg")
        awaitTexts({ sheet.requireView() }, "墨线好干净，求教程", "配色太帅了", "高达模玩社 用的是渗线液，过两天出教程")

        // findViewById returns the first match, so this is the first comment's like control; the
        // vote expected is type 2 on 201.
        sheet.requireView().findViewById<View>(R.id.userLikeLayout).performClick()
        awaitUntil { store.list("votes").any { it["userId"].asInt == 1 && it["targetId"].asInt == 201 && it["type"].asInt == 2 } }

        // Tapping a comment opens the send dialog as a reply to it, so the stored reply carries
        // quoteId 202.
        tap(sheet.requireView(), "配色太帅了")
        val send = dialog(page, "commentSend")
        send.requireView().findViewById<EditText>(R.id.inputEt).setText("同感")
        send.requireView().findViewById<View>(R.id.sendTv).performClick()
        awaitUntil { store.list("replies").any { it["content"].asString == "同感" && it["quoteId"].asInt == 202 } }
    }

    @Test
    fun checkInPageShowsTheTasksAndClaimsACouponOnceEnoughDaysAreCheckedIn() {
        val store = serverStore()
        // Three check-ins for user 12, Monday through Wednesday of the current ISO week, so the
        // claim expected below has day 3.
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        (0..2).forEach { store.put("signClocks", row("""{"userId": 12, "date": "${monday.plusDays(it.toLong())}"}""")) }
        signIn(12)
        val page = common(RouteConstants.signType())
        awaitTexts(page, "浏览1篇日志", "给造物App好评", "立即领取")

        tap(page, "立即领取")
        val coupon = dialog(page, "couponDlg")
        // The claim button is looked up inside the coupon dialog, whose text matches the page's
        // own button.
        tap(coupon.requireView().findViewById<View>(R.id.signBtn), "立即领取")
        awaitUntil { store.list("couponClaims").any { it["userId"].asInt == 12 && it["day"].asInt == 3 } }
        awaitTexts(page, "已获得")
    }

    @Test
    fun checkInTaskOpensItsLink() {
        serverStore()
        signIn(12)
        val page = common(RouteConstants.signType())
        awaitTexts(page, "去完成")
        tap(page, "去完成")
        val topic = started()
        // The task's link opens topic 1, passed as topicId.
        assertEquals(1, topic.intent.getIntExtra("topicId", 0))
    }

    @Test
    fun badgeWallShowsTheBadgesOpensOneAndChoosesTheShownOne() {
        val store = serverStore()
        signIn(1)
        ActivityNavigator.navigateBadge(app, 1)
        val wall = started()
        awaitUntil { "打卡之星" in texts(wall) }
        // The count text matches the two badges user 1 is expected to hold.
        assertTrue(texts(wall).containsAll(listOf("社区勋章", "活动勋章", "已获得2枚勋章")))

        tap(wall, "初来乍到")
        val detail = started() as BadgeDetailActivity
        assertTrue(texts(detail).containsAll(listOf("初来乍到", "达成初来乍到条件即可获得")))

        wall.findViewById<View>(R.id.chooseTv).performClick()
        val select = started() as BadgeSelectActivity
        awaitUntil { "打卡之星" in texts(select) }
        tap(select, "打卡之星")
        select.findViewById<View>(R.id.doneTv).performClick()
        // single throws unless exactly one of user 1's rows is shown, so a second shown badge
        // would fail the check as well as a missing one; badge 4 must be that row.
        awaitUntil { store.list("userBadges").single { it["showing"]?.asBoolean == true && it["userId"].asInt == 1 }["badgeId"].asInt == 4 }
    }

    @Test
    fun moderatorSheetListsThePowersAndAppliesOne() {
        val store = serverStore()
        // User 13 with adminType 1; the share sheet below is expected to offer this user the
        // manage entry.
        signIn(13, adminType = 1)
        val page = post(102)
        awaitTexts(page, "端盒抽到隐藏款")
        page.findViewById<View>(R.id.shareTv).performClick()
        tap(dialog(page, "share").requireView(), "管理")
        val sheet = dialog(page, "manager")
        awaitTexts({ sheet.requireView() }, "精选")
        assertTrue(sheet.texts().containsAll(listOf("点赞任务", "禁言作者", "下架帖子", "新人帖")))
        // This post's sheet must leave out that entry while listing the four above.
        assertTrue("下架回复" !in sheet.texts())

        tap(sheet.requireView(), "精选")
        // Choosing the power marks thread 102 with manual true in the store.
        awaitUntil { store.byId("threads", 102)["manual"]?.asBoolean == true }
    }

    @Test
    fun chatShowsTheOrderCardAndTheTextSent() {
        serverStore()
        signIn(12)
        // The route carries the chat partner, the shown name and an order message as JSON; the
        // card is expected to show orderId 77 and the price 268.00 with a ¥ prefix.
        ARouter.getInstance().build("/hupu_blued/user_chat_path").withInt("targetUserId", 11).withString("chatName", "高达模玩社")
            .withString("customMessage", """{"messageType": 1, "orderId": 77, "title": "RG 沙扎比", "price": "268.00"}""")
            .navigation(app)
        val chat = started()
        awaitUntil { texts(chat).containsAll(listOf("高达模玩社", "订单：77", "RG 沙扎比", "¥268.00")) }

        chat.findViewById<EditText>(R.id.inputEt).setText("什么时候发货")
        chat.findViewById<View>(R.id.sendTv).performClick()
        awaitUntil { "什么时候发货" in texts(chat) }
        tap(chat, "RG 沙扎比")
        // Tapping the order card opens the order page with orderId 77 as orderPrimaryId.
        assertEquals(77, started().intent.getIntExtra("orderPrimaryId", 0))
    }
}
