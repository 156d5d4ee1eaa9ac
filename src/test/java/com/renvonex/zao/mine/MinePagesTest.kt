/*
 * Drives the personal-centre pages that CommonActivity hosts under Robolectric, each test working
 * against the StubServer store. Each test seeds the store with serverStore() and usually signs
 * user 1 in. It then opens a page through page(), acts on its views, and polls with awaitUntil
 * until both the store rows and the visible texts match. Some tests set the server down to reach
 * error views and failure toasts. tearDown brings the server back up and signs out, so no test
 * inherits the previous one's outage or session.
 */
package com.renvonex.zao.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.home.tap
import com.renvonex.zao.row
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.manager.collect.CollectBaseFragment
import com.renvonex.zao.ui.manager.edit.UserEditDetailFragment
import com.renvonex.zao.ui.manager.history.GoodHistoryFragment
import com.renvonex.zao.ui.manager.list.CollectListFragment
import com.renvonex.zao.ui.manager.useredit.UserEditFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.zhihu.matisse.Matisse
import org.robolectric.Shadows.shadowOf
import java.io.File
import server.StubServer
import java.time.Duration

/** The mine pages that CommonActivity hosts: history, favourites, recommendation switch, profile, account. */
@RunWith(RobolectricTestRunner::class)
class MinePagesTest {

    /**
     * Runs after every test, including failed ones, because several tests call setDown(true) or
     * signIn and would otherwise leave the shared server down or a user signed in for the next
     * test.
     */
    @After
    fun tearDown() {
        StubServer.shared().setDown(false)
        UserManager.logout()
    }

    /**
     * Opens a CommonActivity for ftype and adds the "fromType" int extra only when fromType is
     * non-null. It returns once the hosted fragment has a view, so callers can look up views right
     * away.
     */
    private fun page(ftype: String, fromType: Int? = null): CommonActivity {
        val postcard = ActivityNavigator.common(ftype)
        fromType?.let { postcard.withInt("fromType", it) }
        return (open(postcard) as CommonActivity).also { p -> awaitUntil { p.fragment.view != null } }
    }

    /**
     * Collects the texts under the activity's own decor view, so content in a separate window is
     * not included.
     */
    private fun texts(page: CommonActivity) = visibleTexts(page.window.decorView)

    /** The title bar's right-hand action (its label is a blank first-commit text). */
    private fun rightAction(page: CommonActivity, header: Int = R.id.headerLayout): View =
        page.fragment.requireView().findViewById<ViewGroup>(header).let { it.getChildAt(it.childCount - 1) }

    /**
     * A DialogFragment is not attached the moment it is shown, so this waits for the fragment
     * tagged "confirmDlg" to have a view before clicking its confirm view; the lookup is repeated
     * because the first lookup may return null.
     */
    private fun confirm(page: CommonActivity) {
        awaitUntil { page.supportFragmentManager.findFragmentByTag("confirmDlg")?.view != null }
        page.supportFragmentManager.findFragmentByTag("confirmDlg")!!.requireView().findViewById<View>(R.id.dlgConfirmTv).performClick()
    }

    /**
     * Returns the userBehaviors rows that match all three ints; the history test expects none left
     * for user 1, type 0, actionType 3 after clearing.
     */
    private fun behaviors(userId: Int, type: Int, action: Int) = StubServer.shared().store().where("userBehaviors") {
        it["userId"].asInt == userId && it["type"].asInt == type && it["actionType"].asInt == action
    }

    @Test
    fun theBrowsingHistoryShowsTheGoodsByDayAndClears() {
        serverStore()
        signIn(1)
        val history = page(RouteConstants.goodHistoryType())
        assertTrue(history.fragment is GoodHistoryFragment)
        val rows = (history.fragment as GoodHistoryFragment).adapter!!
        // The history list is loaded asynchronously, so nothing is checked until the adapter holds
        // its 6 items.
        awaitUntil { rows.itemCount == 6 }
        val days = listOf("2026-12-16", "EVA 初号机 合金成品", "泡泡玛特 SKULLPANDA 盲盒", "2026-12-15", "初音未来 雪初音 1/7 手办")
        // Filtering the visible texts by membership and comparing the result with the same list
        // checks order as well as presence: each expected text appears exactly once, and in this
        // sequence, with each day's goods under it.
        assertEquals(days, texts(history).filter { it in days })
        // This page's action lives in titleLayout, not in the default headerLayout.
        rightAction(history, R.id.titleLayout).performClick()
        // The wait covers both sides: the server rows must be gone and the adapter must be
        // emptied.
        awaitUntil { behaviors(1, 0, 3).isEmpty() && rows.itemCount == 0 }
        assertTrue(history.fragment.requireView().findViewById<View>(R.id.bBaseEmpty).isShown)
        // The goods-setting route resolves to the same GoodHistoryFragment.
        assertTrue(page(RouteConstants.goodsSettingType()).fragment is GoodHistoryFragment)
    }

    @Test
    fun theFavouritesShowTheCollectedGoodsAndPostsOnTheirTabs() {
        serverStore().apply {
            // Adds one collected good and one post behaviour for user 1 on top of the base store.
            put("goodsCollects", row("""{"id": 2, "userId": 1, "goodsId": 5}"""))
            put("userBehaviors", row("""{"id": 9, "userId": 1, "type": 1, "actionType": 1, "time": "2026-12-14 12:00",
                "thread": {"id": 12, "title": "雕像开箱", "type": 2}}"""))
        }
        signIn(1)
        val collect = page(RouteConstants.collectType())
        assertTrue(collect.fragment is CollectBaseFragment)
        awaitUntil { "高达 RG 1/144 强袭自由" in texts(collect) }
        // Index comparison checks that the newly added good is listed above the other one.
        assertTrue(texts(collect).indexOf("EVA 初号机 合金成品") < texts(collect).indexOf("高达 RG 1/144 强袭自由"))
        // Switches tabs by tapping the tab label text.
        tap(collect.window.decorView, "帖子")
        awaitUntil { "雕像开箱" in texts(collect) }
        assertTrue("晒一下新到的雪初音" in texts(collect))

        // The "selPos" extra of 1 selects the second tab, which the pager's currentItem of 1
        // confirms once the posts show.
        val posts = open(ActivityNavigator.common(RouteConstants.userCollectType()).withInt("selPos", 1)) as CommonActivity
        awaitUntil { "雕像开箱" in texts(posts) }
        assertEquals(1, posts.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun theHistoryRetriesFromItsErrorViewAndTheFavouritesPageOnByTen() {
        // Seeds 12 extra collects with ids 10 to 21; goodsId cycles through 1 to 6 by it % 6 + 1,
        // so id 10 gives 5, id 11 gives 6 and id 12 gives 1.
        serverStore().apply { (10..21).forEach { put("goodsCollects", row("""{"id": $it, "userId": 1, "goodsId": ${it % 6 + 1}}""")) } }
        signIn(1)
        // The server is down before the page opens, so its first load fails and shows the error
        // view.
        StubServer.shared().setDown(true)
        val history = page(RouteConstants.goodHistoryType())
        val error = history.fragment.requireView().findViewById<View>(R.id.bBaseError)
        awaitUntil { error.isShown }
        StubServer.shared().setDown(false)
        // Clicking the error view retries the load, which now succeeds.
        error.performClick()
        awaitUntil { (history.fragment as GoodHistoryFragment).adapter!!.itemCount == 6 }

        val collect = page(RouteConstants.collectType())
        // The favourites page holds several CollectListFragment children; the one whose "btype"
        // argument is 0 is the goods tab.
        val goods = collect.fragment.childFragmentManager.fragments
            .first { it is CollectListFragment && it.requireArguments().getInt("btype") == 0 } as CollectListFragment
        // The first page holds 10 rows.
        awaitUntil { goods.getBaseAdapter()?.itemCount == 10 }
        goods.getHupuRefreshLayout()!!.autoLoadMore()
        // Each poll advances the main looper by 500 ms so that delayed tasks from the load-more
        // can run; 13 rows after the second page means it added 3.
        awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); goods.getBaseAdapter()!!.itemCount == 13 }
    }

    @Test
    fun theRecommendationSwitchTurnsOffAfterConfirmingAndOffersToTurnBackOn() {
        serverStore()
        // No one is signed in for this test.
        val setting = page(RouteConstants.recommendSettingType())
        awaitUntil { "已开启，将为你推荐可能认识的青友" in texts(setting) }
        setting.view(R.id.btnSwitch).performClick()
        confirm(setting)
        // singleOrNull lets the poll continue while no settings row exists yet, instead of
        // throwing.
        awaitUntil { StubServer.shared().store().list("recommendSettings").singleOrNull()?.get("openStatus")?.asInt == 0 }
        assertTrue("已关闭，开启后为你推荐可能认识的青友" in texts(setting))

        // Opening the page again while the setting is off brings up the confirm dialog without any
        // click, and confirming it turns the setting back on; single() also asserts that there is
        // still exactly one row.
        val again = page(RouteConstants.recommendSettingType())
        confirm(again)
        awaitUntil { StubServer.shared().store().list("recommendSettings").single()["openStatus"].asInt == 1 }
        assertTrue("已开启，将为你推荐可能认识的青友" in texts(again))
    }

    @Test
    fun theProfilePageOpensEachFieldsEditorAndShowsTheSavedNickname() {
        serverStore()
        signIn(1)
        val profile = page(RouteConstants.userEditType())
        assertTrue(profile.fragment is UserEditFragment)
        assertTrue("手办收藏家" in texts(profile))
        profile.view(R.id.nickLayout).performClick()
        // The nickname row starts a new CommonActivity, which started() builds and sets up.
        val editor = started() as CommonActivity
        awaitUntil { editor.fragment.view != null }
        assertTrue(editor.fragment is UserEditDetailFragment)
        editor.findViewById<EditText>(R.id.inputLayout).setText("新昵称")
        // The editor's save action sits in the default headerLayout; the editor finishes only
        // after the save returns.
        rightAction(editor).performClick()
        awaitUntil { editor.isFinishing }
        assertEquals("新昵称", StubServer.shared().store().byId("users", 1)["nickName"].asString)
        // The profile page shows the new nickname without being reopened.
        assertTrue("新昵称" in texts(profile))

        profile.view(R.id.sexLayout).performClick()
        val sex = started() as CommonActivity
        awaitUntil { sex.fragment.view != null }
        // Choosing the second option saves sex 2, and the profile then shows the matching label.
        sex.view(R.id.sexLayout2).performClick()
        rightAction(sex).performClick()
        awaitUntil { sex.isFinishing }
        assertEquals(2, StubServer.shared().store().byId("users", 1)["sex"].asInt)
        assertTrue("女" in texts(profile))
    }

    @Test
    fun aPickedAvatarIsUploadedAndSavedAndAFailedUploadIsTold() {
        serverStore()
        signIn(1)
        val profile = page(RouteConstants.userEditType())
        // Storage permissions are granted first so that the avatar click goes straight to the
        // picker instead of a permission request.
        shadowOf(profile.application).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val picture = File(profile.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Clicks the avatar row, takes the activity the profile started for a result, and returns
        // RESULT_OK with the file path under Matisse's selection-path extra, as the picker would.
        fun pick() {
            profile.view(R.id.avatarLayout).performClick()
            val picker = shadowOf(profile).nextStartedActivityForResult
            shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture.path)))
        }
        pick()
        // A successful upload leaves an avatar URL containing "/files/" on the signed-in user, and
        // the next line checks that it matches the URL saved in the store.
        awaitUntil { UserManager.getUser()!!.avatarUrl!!.contains("/files/") }
        assertEquals(StubServer.shared().store().byId("users", 1)["avatarUrl"].asString, UserManager.getUser()!!.avatarUrl)

        StubServer.shared().setDown(true)
        // With the server down, the same pick ends in the failure toast.
        pick()
        awaitUntil { toast() == "头像上传失败" }
    }

    @Test
    fun theFieldEditorsKeepTheirLimitsAndSaveOnlyAChangeAndTellAFailure() {
        serverStore()
        signIn(1)
        val nick = page(RouteConstants.userEditDetailType(), RouteConstants.AppSettings.nickNameType())
        val input = nick.findViewById<EditText>(R.id.inputLayout)
        // A one-character nickname is submitted first and then the unchanged current nickname; the
        // store check below shows that neither was saved.
        input.setText("一")
        rightAction(nick).performClick()
        input.setText("手办收藏家")
        rightAction(nick).performClick()
        // The input is capped at 10 characters, so the 11th and later characters are dropped and
        // the counter reads 10/10.
        input.setText("一二三四五六七八九十十一")
        assertEquals("一二三四五六七八九十", input.text.toString())
        assertEquals("10/10", nick.text(R.id.textNumTv).text)
        // Gives any save that the two clicks might have started time to reach the store before it
        // is read.
        Thread.sleep(300)
        awaitUntil { true }
        assertEquals("手办收藏家", StubServer.shared().store().byId("users", 1)["nickName"].asString)

        val sign = page(RouteConstants.userEditDetailType(), RouteConstants.AppSettings.signType())
        val signInput = sign.findViewById<EditText>(R.id.input3Layout)
        // The signature input is capped at 30 characters, so 35 become 30.
        signInput.setText("签".repeat(35))
        assertEquals(30, signInput.text.length)
        StubServer.shared().setDown(true)
        rightAction(sign).performClick()
        awaitUntil { toast() == "更新失败" }
        // A failed save shows the toast and leaves the editor open.
        assertTrue(!sign.isFinishing)
    }

    @Test
    fun theAccountPageMasksThePhoneAndTellsAFailedWechatBinding() {
        serverStore()
        signIn(1)
        val account = page(RouteConstants.accountSettingType())
        // The phone number keeps its first 3 and last 4 digits, and the middle 4 are masked.
        assertEquals("138****0001", account.text(R.id.phoneTv).text)
        account.view(R.id.wechatLayout).performClick()
        awaitUntil { toast() == "微信授权失败" }
        // A failed binding leaves no oauthAccounts row for the user.
        assertTrue(StubServer.shared().store().where("oauthAccounts") { it["userId"].asInt == 1 }.isEmpty())
    }
}
