/*
 * Exercises the in-app web page: reaching it from the login agreement and from CommonActivity's
 * "webview" type, and the commands its script sends through the bridge. Each test finds the
 * WebViewFragment, then calls the "send" method of the object registered as "X5JsBridge" with a
 * JSON message, as the page's script would. Effects are read from the Robolectric WebView shadow
 * (last loaded URL, last evaluated script), from newly started activities and their extras, and
 * from toasts, the clipboard and whether activities are finishing. Upload and share tests write
 * small files to the cache directory and grant storage permissions first.
 */
package com.renvonex.zao.mine

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import com.zhihu.matisse.Matisse
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvonex.zao.ui.manager.ushare.ShareImageDialog
import java.io.File
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.login.onelogin.LoginIndexFragment
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.renvonex.zao.ui.webview.WebViewActivity
import com.renvonex.zao.ui.webview.WebViewFragment
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.home.launch
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.visibleTexts
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The in-app web page: its route, CommonActivity's "webview" and the page's bridge commands. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    /**
     * Works for any FragmentActivity host, whether WebViewActivity or CommonActivity; it waits
     * until a WebViewFragment has a view and then returns the first one.
     */
    private fun fragment(activity: Activity): WebViewFragment {
        val fm = (activity as FragmentActivity).supportFragmentManager
        awaitUntil { fm.fragments.any { it is WebViewFragment && it.view != null } }
        return fm.fragments.first { it is WebViewFragment } as WebViewFragment
    }

    /**
     * Casts the page's web view to the platform WebView so that its shadow records loads,
     * evaluated script and registered interfaces.
     */
    private fun shadow(page: WebViewFragment): ShadowWebView = shadowOf(page.webView!!.view as android.webkit.WebView)

    /** Sends [command] from the page through the bridge, as the page's script does. */
    private fun send(page: WebViewFragment, command: String, data: String = "{}") {
        val bridge = shadow(page).getJavascriptInterface("X5JsBridge")
        // Looked up by reflection, with accessibility forced, so the call does not depend on the
        // bridge class's compile-time type.
        val sendMethod = bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }
        // The message carries the command as handlerName, the parsed data object and a fixed
        // callbackId of "cb_1".
        sendMethod.invoke(bridge, JSONObject().put("handlerName", command).put("data", JSONObject(data)).put("callbackId", "cb_1").toString())
        // One awaitUntil pass after every send, so callers check results after that pass rather
        // than right at the invoke.
        awaitUntil { true }
    }

    /** The entry of a share sheet named [title] (the tap goes to the entry, not its label). */
    private fun shareItem(sheet: View, title: String): View {
        // Depth-first search that returns the first view with the shareItem id whose shareTitle
        // child has exactly this text; a non-matching group is searched child by child.
        fun find(view: View): View? = when {
            view.id == R.id.shareItem && view.findViewById<TextView>(R.id.shareTitle).text == title -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Throws AssertionError so that a missing entry fails the test with its title.
        return find(sheet) ?: throw AssertionError("no $title in the sheet")
    }

    /**
     * Defaults to the H5 host's "/mall" page; the URL and title go into the WEB_PATH postcard as
     * extras.
     */
    private fun web(url: String = RouteConstants.AppSettings.getH5Host() + "/mall", title: String = "商城"): WebViewFragment =
        fragment(open(ARouter.getInstance().build(ActivityNavigator.WEB_PATH).withString("url", url).withString("title", title)))

    @Test
    fun theLoginHomesAgreementOpensOnTheWebPageRouteFromTheAppsServer() {
        serverStore()
        val index = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)) as LoginActivity
        val login = index.supportFragmentManager.fragments.first { it is LoginIndexFragment }
        awaitUntil { login.view != null }
        // The agreement link on the login page opens a WebViewActivity.
        index.view(R.id.userTip1).performClick()
        val web = started()
        assertTrue(web is WebViewActivity)
        val page = fragment(web)
        // The expected base is the server property cut before "/appapi", so the agreement is
        // served from the app server's root, not from its API path.
        val server = System.getProperty("zao.server.url")!!.substringBefore("/appapi")
        assertEquals("$server/agreement/user", shadow(page).lastLoadedUrl)
        assertTrue("用户协议" in visibleTexts(page.getTitleBar()))
    }

    @Test
    fun commonActivitysWebviewPageOpensTheAppsWebHomeByDefault() {
        serverStore()
        val page = open(ActivityNavigator.common("webview")) as CommonActivity
        assertTrue(page.fragment is WebViewFragment)
        // Without a URL extra, the page loads the H5 host followed by a trailing slash.
        assertEquals(RouteConstants.AppSettings.getH5Host() + "/", shadow(fragment(page)).lastLoadedUrl)
    }

    @Test
    fun theBridgeSetsTheTitleBarAndOpensLoginLinksAndAppPages() {
        serverStore()
        val page = web()
        send(page, "renvonex.nav.setInfo", """{"title": "活动"}""")
        assertTrue("活动" in visibleTexts(page.getTitleBar()))
        // Setting "show" to false hides the whole title bar.
        send(page, "renvonex.nav.visible", """{"show": false}""")
        assertTrue(!page.getTitleBar().isShown)

        send(page, "renvonex.common.openLogin")
        assertTrue(started() is LoginActivity)
        // openUrl starts a new web page that loads the given URL.
        send(page, "renvonex.common.openUrl", """{"url": "https://shop.example/a"}""")
        assertEquals("https://shop.example/a", shadow(fragment(started())).lastLoadedUrl)
        // An app scheme resolves to a CommonActivity whose "ftype" is the box main type.
        send(page, "renvonex.common.openScheme", """{"scheme": "renvonex://my/goodsInBox"}""")
        assertEquals(RouteConstants.boxMainType(), started().intent.getStringExtra("ftype"))
        // The "init" index of 1 is passed on as the viewer's "pos" extra.
        send(page, "renvonex.image.open", """{"init": 1, "images": [{"url": "https://img.example/1.png"}, {"url": "https://img.example/2.png"}]}""")
        assertEquals(1, started().intent.getIntExtra("pos", -1))
    }

    @Test
    fun theBridgeOpensTheShareSheetsAndPaymentAnswersUnpaid() {
        serverStore()
        val page = web()
        val fm = page.requireActivity().supportFragmentManager
        // Sharing text and a link opens the sheet tagged "share".
        send(page, "renvonex.share.setNativeInfo", """{"title": "活动", "text": "来看看", "linkUrl": "https://shop.example/a"}""")
        awaitUntil { fm.findFragmentByTag("share")?.view != null }
        val sheet = fm.findFragmentByTag("share")!!.requireView()
        // Filtering keeps the visible order, so both entries must be present and in this order.
        assertEquals(listOf("新浪微博", "复制链接"), visibleTexts(sheet).filter { it == "新浪微博" || it == "复制链接" })
        // Copying the link shows the toast and puts linkUrl on the clipboard as its first item.
        shareItem(sheet, "复制链接").performClick()
        assertEquals("已复制到剪切板", toast())
        val clipboard = page.requireContext().getSystemService(ClipboardManager::class.java)
        assertEquals("https://shop.example/a", clipboard.primaryClip!!.getItemAt(0).text)

        shadowOf(page.requireActivity().application).grantPermissions(
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        // The "image" type opens a ShareImageDialog instead of the "share" sheet.
        send(page, "renvonex.share.setNativeInfo", """{"type": "image", "imageUrl": "https://img.example/p.png"}""")
        awaitUntil { fm.fragments.any { it is ShareImageDialog && it.view != null } }
        val poster = fm.fragments.first { it is ShareImageDialog } as ShareImageDialog
        shareItem(poster.requireView(), "新浪微博").performClick()
        val saved = File(page.requireContext().cacheDir, "usersave.png")
        // Tapping an entry saves usersave.png to the cache and dismisses the dialog, which leaves
        // it with no view.
        awaitUntil { saved.exists() && poster.view == null }

        // With payType 0 the page is answered through evaluated script reporting the payment
        // finished with a false result.
        send(page, "renvonex.common.openPayment", """{"payType": 0, "apliPayResult": "order=1"}""")
        awaitUntil { shadow(page).lastEvaluatedJavascript?.contains("renvonex.pay.finished") == true }
        assertTrue(shadow(page).lastEvaluatedJavascript!!.contains("\"result\":false"))
    }

    @Test
    fun theAccountIsToldOnlyToTheAppsOwnPagesAndNoPlainContentEntersThem() {
        serverStore()
        signIn(1)
        // Reads the launch options from the interface registered under an empty name, which is the
        // fragment itself.
        fun options(page: WebViewFragment) = JSONObject((shadow(page).getJavascriptInterface("") as WebViewFragment).getLaunchOptions())
        val own = web()
        // A page on the app's own H5 host receives the token and the device, and its WebView never
        // allows mixed content.
        assertTrue(options(own).has("token") && options(own).has("device"))
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, (own.webView!!.view as android.webkit.WebView).settings.mixedContentMode)
        val other = options(web("https://pages.example/promo"))
        // A page on another host gets none of the account fields, but it still gets the platform.
        assertTrue(!other.has("token") && !other.has("device") && !other.has("mobile") && other.getString("platform") == "Android")
    }

    @Test
    fun imagesChosenForThePageAreUploadedAndSentBackToIt() {
        serverStore()
        signIn(1)
        val page = web()
        val activity = page.requireActivity()
        shadowOf(activity.application).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        // Two 3-byte files are written so that the upload has real paths to read.
        val pictures = (1..2).map { File(activity.cacheDir, "page$it.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }.path }
        send(page, "renvonex.image.choose", """{"count": 2}""")
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, ArrayList(pictures)))
        awaitUntil { shadow(page).lastEvaluatedJavascript?.contains("renvonex.image.finished") == true }
        // Each uploaded image adds one "files" URL to the reply, so two pictures give two matches.
        assertEquals(2, Regex("files").findAll(shadow(page).lastEvaluatedJavascript!!).count())

        // fewer pictures than asked for, one of which cannot be read: the page still hears
        send(page, "renvonex.image.choose", """{"count": 3}""")
        // The second pick returns two paths for a count of 3, and one of them names a file that
        // was never written.
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(pictures[0], File(activity.cacheDir, "gone.png").path)))
        // The reply still arrives, reporting one failure and carrying a single uploaded URL.
        awaitUntil { shadow(page).lastEvaluatedJavascript?.contains("\"fail\":1") == true }
        assertEquals(1, Regex("files").findAll(shadow(page).lastEvaluatedJavascript!!).count())
    }

    @Test
    fun closingTheWebPageFromTheBridgeFinishesIt() {
        serverStore()
        val page = web()
        send(page, "renvonex.common.closeWebview")
        assertTrue(page.requireActivity().isFinishing)

        val address = web()
        // Selecting an address with source 1 also closes the page.
        send(address, "renvonex.address.select", """{"source": 1}""")
        assertTrue(address.requireActivity().isFinishing)

        val toHome = web()
        send(toHome, "renvonex.common.closeWebview", """{"popRoot": true, "tabIndex": 2}""")
        assertTrue(toHome.requireActivity().isFinishing)
        // Drains every started intent until none is left and keeps only those that start
        // HomeActivity.
        val homes = generateSequence { shadowOf(toHome.requireActivity().application).nextStartedActivity }
            .filter { it.component!!.className == HomeActivity::class.java.name }.toList()
        // Exactly two home starts are recorded: one carrying tabIndex 2 and one with no tabIndex
        // extra.
        assertEquals(listOf(2, -1), homes.map { it.getIntExtra("tabIndex", -1) })

        val home = launch()
        ActivityNavigator.openWeb(home, RouteConstants.AppSettings.getH5Host() + "/box", "")
        val back = fragment(started())
        // Jump type 1 closes the web page but leaves the home activity that opened it running.
        send(back, "renvonex.jump.page", """{"type": 1}""")
        assertTrue(back.requireActivity().isFinishing)
        assertTrue(!home.isFinishing)
    }

    @Test
    fun theBridgeOpensTheReplyBoxAndReloadsTheWaitingPageOnReturnAndTheCouponPickCloses() {
        serverStore()
        signIn(1)
        ActivityNavigator.openWeb(caller(), RouteConstants.AppSettings.getH5Host() + "/mall/list", "")
        // The controller is kept so that the test can drive the page's pause and resume.
        val controller = startedController()!!
        val page = fragment(controller.get())
        send(page, "renvonex.reply.open", """{"targetId": 0}""")
        // The first reply request has targetId 0; after the second, with targetId 11, the comment
        // box tagged "commentSend" is shown in the fragment's child manager.
        send(page, "renvonex.reply.open", """{"targetId": 11, "type": 2}""")
        awaitUntil { page.childFragmentManager.findFragmentByTag("commentSend")?.view != null }

        send(page, "renvonex.action.openRefresh", """{"url": "/mall/list"}""")
        // After openRefresh registers the page's URL, a pause and resume make the page ask its
        // script to reload its data.
        controller.pause().resume()
        assertTrue(shadow(page).lastEvaluatedJavascript!!.contains("renvonex.action.upLoadData"))

        val coupons = web()
        // Picking a coupon with jump type 2 closes the page.
        send(coupons, "renvonex.jump.page", """{"type": 2, "couponId": 3, "couponType": 1}""")
        assertTrue(coupons.requireActivity().isFinishing)
    }
}
