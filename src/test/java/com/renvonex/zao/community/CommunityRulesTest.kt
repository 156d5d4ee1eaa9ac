/*
 * Robolectric tests that drive community pages and check the result on screen, in the next started
 * activity, or in the rows of the store that serverStore() returns. The pages covered are a user's
 * home, topic search, a topic page, check-in, the pre-sale calendar, posts with their comment and
 * share sheets, and chat. Each test first seeds or edits that store and signs a user in with
 * signIn when the page needs one. It then opens the page through common, ActivityNavigator or
 * ARouter and waits with awaitTexts or awaitUntil, because the pages load asynchronously. Dialogs
 * are found by fragment tag with dialog(). Taps go through tap(), which clicks the nearest
 * ancestor with a click listener of a shown text, so a test can press a label rather than hunt for
 * its view id.
 */
package com.renvonex.zao.community

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.DateUtils
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.utils.RouteConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer

/** The rules and error paths the community's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class CommunityRulesTest {

    /**
     * User 14 is the banned account in the seeded store, so its home page must carry the ban
     * labels. The signed-in user's own page (id 1) instead shows the edit button and the five
     * tabs, and hides the chat entry.
     */
    @Test
    fun aBannedUsersPageShowsTheBanAndTheOwnPageOffersEditingAndTheCommentsTab() {
        serverStore()
        signIn(1)
        // common puts the route into the ftype extra. open keeps Int values as Int extras and
        // turns anything else into a String, so targetUserId arrives as an Int.
        val banned = common(RouteConstants.userHomeRoute(), "targetUserId" to 14)
        awaitTexts(banned, "违规用户", "已封禁", "该用户已被封禁")

        val own = common(RouteConstants.userHomeRoute(), "targetUserId" to 1)
        awaitTexts(own, "编辑资料", "日志", "文章", "点赞", "评论")
        assertFalse(own.findViewById<View>(R.id.chatTv).isShown)
    }

    /**
     * fromType 1 puts the search into picker mode. Tapping a result ends the activity with
     * RESULT_OK and the topicId extra instead of opening the topic.
     */
    @Test
    fun topicSearchRefusesAnEmptySearchAndInPickerModeHandsThePickedTopicBack() {
        serverStore()
        val search = common(RouteConstants.topicSearchListType(), "fromType" to 1)
        val input = search.findViewById<EditText>(R.id.headerTitleEt)
        // The IME search action on an empty field must stop at the toast, without starting a
        // search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())

        input.setText("摄影")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The query "摄影" lists "手办摄影". Per the asserted result, that is topic 3.
        awaitTexts(search, "手办摄影")
        tap(search, "手办摄影")
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals(3, shadowOf(search).resultIntent.getIntExtra("topicId", 0))
    }

    /**
     * Topic 1 is followed by user 1, so its button reads "已关注". Tapping it opens confirmDlg. Only
     * after "确定" does the button read "关注" and user 1's rows leave topicFollows.
     */
    @Test
    fun unfollowingATopicAsksFirst() {
        val store = serverStore()
        signIn(1)
        val page = common(RouteConstants.topicType(), "topicId" to 1)
        awaitTexts(page, "已关注")
        tap(page, "已关注")
        val confirm = dialog(page, "confirmDlg")
        assertTrue("是否取消关注话题" in com.renvonex.zao.visibleTexts(confirm.requireView()))
        tap(confirm.requireView(), "确定")
        // The UI and the store are checked inside the same poll, so both must agree before the
        // wait ends.
        awaitUntil { "关注" in texts(page) && store.list("topicFollows").none { it["userId"].asInt == 1 } }
    }

    /**
     * User 12 has not checked in on enough days yet. Tapping the reward opens couponDlg, which
     * tells how many days are left (three here) along with the dismiss button text.
     */
    @Test
    fun checkInBeforeEnoughDaysTellsHowManyDaysAreLeft() {
        serverStore()
        signIn(12)
        val page = common(RouteConstants.signType())
        awaitTexts(page, "可获得")
        tap(page, "可获得")
        val dlg = dialog(page, "couponDlg")
        assertTrue(com.renvonex.zao.visibleTexts(dlg.requireView()).containsAll(listOf("再打卡3日即可获得", "好的，我知道了")))
    }

    @Test
    fun preSaleCalendarSaysWhenAMonthHasNoGoodsAndAnotherMonthLoadsItsOwn() {
        // The only pre-sale row is dated from DateUtils.getDateByOffset(1) with "-08" appended.
        // The month first shown therefore has none and shows the empty message.
        val next = DateUtils.getDateByOffset(1)
        serverStore().apply {
            clear("preSales")
            put("preSales", row("""{"goodsId": 3, "name": "下月预售", "price": "1.00", "saleDate": "$next-08"}"""))
        }
        val page = common(RouteConstants.unionType())
        awaitTexts(page, "本月暂无预售")
        // Moving the ViewPager to item 13 must load that page's own goods, which here include the
        // single seeded row and its sale date.
        page.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 13
        awaitTexts(page, "下月预售", "$next-08 开售")
    }

    @Test
    fun ratingTheAppChecksTheDayInFiveSecondsAfterTheStoreOpens() {
        val store = serverStore()
        signIn(12)
        val page = common(RouteConstants.signType())
        awaitTexts(page, "给造物App好评")
        // Collects every view with id taskBtn by a depth-first walk from the decor view.
        // buttons[1] is the second one met in that order, the one this test clicks.
        val buttons = ArrayList<View>()
        fun collect(v: View) {
            if (v.id == R.id.taskBtn) buttons.add(v)
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(page.window.decorView)
        buttons[1].performClick()
        // The main looper is paused under Robolectric, so its clock is advanced five seconds to
        // run the delayed check posted after the click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        // The row must carry user 12 and today's date in ISO form (LocalDate.toString gives
        // yyyy-MM-dd).
        awaitUntil { store.list("signClocks").any { it["userId"].asInt == 12 && it["date"].asString == java.time.LocalDate.now().toString() } }
    }

    @Test
    fun aPostTakenOfflineShowsWhy() {
        // Status 0 is written before the post is opened, so the page reads the post already taken
        // offline.
        serverStore().byId("threads", 102).addProperty("status", 0)
        ActivityNavigator.openBbs(RuntimeEnvironment.getApplication(), 102, null)
        val gone = started()
        awaitTexts(gone, "帖子已删除或下架")
    }

    @Test
    fun chatNeedsASignedInUser() {
        serverStore()
        // No signIn here: the chat activity must finish itself, and the next started intent must
        // target LoginActivity.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hupu_blued/user_chat_path").withInt("targetUserId", 11)
            .navigation(RuntimeEnvironment.getApplication())
        val chat = started()
        assertTrue(chat.isFinishing)
        assertTrue(nextStarted()!!.component!!.className.endsWith(".LoginActivity"))
    }
    /**
     * The application context, read afresh on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * openBbs only queues the start. started() takes that intent off Robolectric's queue and
     * builds and sets up the activity.
     */
    private fun openPost(id: Int): Activity {
        ActivityNavigator.openBbs(app, id, null)
        return started()
    }

    @Test
    fun theCommentSheetRetriesAfterAnErrorAndAReplysRepliesOpenInTheDetailSheet() {
        serverStore()
        signIn(2)
        val page = openPost(101)
        awaitTexts(page, "RG 沙扎比拼装完成")
        // While the StubServer is down, the sheet's first load fails and shows bottomStatusError.
        // The finally block brings the server back even when the wait throws, so later steps and
        // tests reach it.
        StubServer.shared().setDown(true)
        val sheet = try {
            page.findViewById<View>(R.id.commentTv).performClick()
            dialog(page, "commentDlg").also { d ->
                awaitUntil { d.requireView().findViewById<View>(R.id.bottomStatusError).isShown }
            }
        } finally {
            StubServer.shared().setDown(false)
        }
        // Clicking the error view reloads, this time against a working server.
        sheet.requireView().findViewById<View>(R.id.bottomStatusError).performClick()
        // The lambda form calls requireView() on every poll, so a view replaced during the reload
        // is still read.
        awaitTexts({ sheet.requireView() }, "墨线好干净，求教程")

        // Tapping a reply opens the detail sheet as a child dialog of the comment sheet, again
        // tagged "commentDlg".
        tap(sheet.requireView(), "高达模玩社 用的是渗线液，过两天出教程")
        var detail: androidx.fragment.app.DialogFragment? = null
        // The cast and also both capture the fragment into detail and test it. The wait ends only
        // once its view exists.
        awaitUntil { (sheet.childFragmentManager.findFragmentByTag("commentDlg") as? androidx.fragment.app.DialogFragment).also { detail = it }?.view != null }
        awaitTexts({ detail!!.requireView() }, "评论详情", "墨线好干净，求教程", "全部回复 2", "用的是渗线液，过两天出教程", "高达模玩社: 蹲一个")
        // the quoted user's name is the coloured part
        fun quoted(view: View): Spanned? = when {
            view is TextView && view.text.toString() == "高达模玩社: 蹲一个" -> view.text as Spanned
            // Depth-first search that returns the first TextView with exactly that text, as a
            // Spanned.
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { quoted(view.getChildAt(it)) }
            else -> null
        }
        val text = quoted(detail!!.requireView())!!
        // single() also asserts that the line holds exactly one colour span.
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The span must cover exactly the quoted name before the colon, not the colon or the reply
        // text.
        assertEquals("高达模玩社", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
    }

    /**
     * User 14 is banned. The send button stays disabled for empty and whitespace-only input and
     * enables only for real text. The server then refuses the reply: the loading view ends, the
     * send sheet stays open, and no reply is stored.
     */
    @Test
    fun sendingNeedsTextAndABannedUsersReplyIsRefused() {
        val store = serverStore()
        signIn(14)
        val page = openPost(101)
        awaitTexts(page, "RG 沙扎比拼装完成")
        page.findViewById<View>(R.id.inputTv).performClick()
        val send = dialog(page, "commentSend").requireView()
        val sendTv = send.findViewById<View>(R.id.sendTv)
        assertFalse(sendTv.isEnabled)
        send.findViewById<EditText>(R.id.inputEt).setText("  ")
        assertFalse(sendTv.isEnabled)
        send.findViewById<EditText>(R.id.inputEt).setText("刷屏")
        assertTrue(sendTv.isEnabled)
        sendTv.performClick()
        awaitUntil { !send.findViewById<View>(R.id.sendLoading).isShown }
        assertTrue(send.isShown)
        assertTrue(store.list("replies").none { it["content"].asString == "刷屏" })
    }

    @Test
    fun aStickerIsSentAsTheReplyAtOnce() {
        val store = serverStore()
        signIn(2)
        ActivityNavigator.openArticleDetail(app, 103, null)
        val page = started()
        awaitTexts(page, "收藏了，正好入坑")
        // The sticker panel lists what EmotionManager.emojList holds, so the test waits for that
        // list to fill before opening the panel.
        awaitUntil { com.renvonex.zao.ui.emotion.EmotionManager.emojList.isNotEmpty() }
        page.findViewById<View>(R.id.commentInputLayout).performClick()
        val send = dialog(page, "commentSend").requireView()
        send.findViewById<View>(R.id.emotionIv).performClick()
        awaitTexts({ send }, "开心")
        tap(send, "开心")
        // A single tap sends the sticker with no send press. imgUrls may be absent, hence the
        // null-safe toString().orEmpty() before the "s1.png" check.
        awaitUntil { store.list("replies").any { it["targetId"].asInt == 103 && "s1.png" in it["imgUrls"]?.toString().orEmpty() } }
    }

    @Test
    fun theShareSheetCollectsAnotherUsersPostAndDeletesTheOwnOne() {
        val store = serverStore()
        signIn(12)
        val other = openPost(101)
        awaitTexts(other, "RG 沙扎比拼装完成")
        other.findViewById<View>(R.id.shareTv).performClick()
        tap(dialog(other, "share").requireView(), "收藏")
        // Collecting another user's post writes a userBehaviors row with actionType 1 whose nested
        // thread object has id 101.
        awaitUntil { store.list("userBehaviors").any { it["userId"].asInt == 12 && it["actionType"].asInt == 1 && it["thread"]?.asJsonObject?.get("id")?.asInt == 101 } }

        val own = openPost(102)
        awaitTexts(own, "端盒抽到隐藏款")
        own.findViewById<View>(R.id.shareTv).performClick()
        val share = dialog(own, "share").requireView()
        // On the viewer's own post the share sheet offers "删除" but not "管理". Deleting asks through
        // confirmDlg, closes the page and sets the thread's status to 0.
        assertTrue("管理" !in com.renvonex.zao.visibleTexts(share))
        tap(share, "删除")
        tap(dialog(own, "confirmDlg").requireView(), "确定")
        awaitUntil { own.isFinishing }
        assertEquals(0, store.byId("threads", 102)["status"].asInt)
    }

    @Test
    fun theTopicPagesPublishButtonOpensThePublisherOnTheTopicForSignedInUsersOnly() {
        serverStore()
        val page = common(RouteConstants.topicType(), "topicId" to 2)
        awaitTexts(page, "#盲盒开箱")
        page.findViewById<View>(R.id.cameraLayout).performClick()
        // Signed out, the publish button starts nothing. After signIn(12), it starts the publisher
        // with selTag set to the topic id, 2.
        assertEquals(null, nextStarted())
        signIn(12)
        page.findViewById<View>(R.id.cameraLayout).performClick()
        assertEquals(2, nextStarted()!!.getIntExtra("selTag", 0))
    }

    @Test
    fun aProductCardInTheChatOpensTheGoods() {
        serverStore()
        signIn(12)
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hupu_blued/user_chat_path").withInt("targetUserId", 11)
            .withString("customMessage", """{"messageType": 2, "goodsId": 5, "title": "限定盲盒", "price": "59.00"}""").navigation(app)
        val chat = started()
        awaitTexts(chat, "商品", "限定盲盒", "¥59.00")
        tap(chat, "限定盲盒")
        assertEquals(5, nextStarted()!!.getIntExtra("goodId", 0))
    }
}
