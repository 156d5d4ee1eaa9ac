/*
 * Exercises the login pages under Robolectric with StubServer's store: phone login by SMS code,
 * account and password login, binding a phone for a third-party account, the login home with its
 * privacy box and one-key button, the hidden environment dialog, and the success page. Each test
 * opens LoginActivity through the login ARouter path or the home bar, waits until the fragment in
 * R.id.content has a view, types and clicks. It then checks toasts, store rows and UserManager,
 * and tearDown restores the server and signs out after every test.
 */
package com.renvonex.zao.mine

import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.CommonActivity
import com.renvonex.zao.R
import com.renvonex.zao.account.LoginSuccessFragment
import com.renvonex.zao.awaitUntil
import com.renvonex.zao.bean.OuthLoginBean
import com.renvonex.zao.home.launch
import com.renvonex.zao.home.tab
import com.renvonex.zao.serverStore
import com.renvonex.zao.ui.login.alternate.AlternateLoginFragment
import com.renvonex.zao.ui.login.onelogin.LoginIndexFragment
import com.renvonex.zao.ui.login.phone.LoginActivity
import com.renvonex.zao.ui.login.phone.LoginFragment
import com.renvonex.zao.ui.login.secondary.SecondaryLoginFragment
import com.renvonex.zao.visibleTexts
import lib.base.common.env.EnvManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import java.time.Duration

/** The login pages: phone code, Hupu account, WeChat, the login home and its hidden dialog. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun tearDown() {
        StubServer.shared().setDown(false)
        UserManager.logout()
    }

    /**
     * The fragment in the activity's content container; the !! fails if none has been added yet.
     */
    private fun page(activity: android.app.Activity) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.content)!!

    private fun LoginActivity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    /**
     * Reads the code the server stored for a phone from its verifyCodes rows, or null when none
     * was sent, so tests can type the real code.
     */
    private fun sentCode(phone: String) = StubServer.shared().store().find("verifyCodes", "phone", phone)?.get("code")?.asString

    @Test
    fun theHomeLoginBarOpensThePhoneLoginThatSignsANewNumberInWithItsSmsCode() {
        serverStore()
        launch().tab(0).requireView().findViewById<android.view.View>(R.id.blueLoginBtn).performClick()
        val login = started() as LoginActivity
        awaitUntil { page(login).view != null }
        assertTrue(page(login) is LoginFragment)
        assertEquals("验证码登录", login.text(R.id.titleTv).text)

        // Requesting a code disables the get-code button while its countdown runs.
        login.type(R.id.firstEt, "13912345678")
        login.view(R.id.getCodeTv).performClick()
        awaitUntil { toast() == "验证码已发送" }
        assertFalse(login.view(R.id.getCodeTv).isEnabled)
        login.type(R.id.secondEt, sentCode("13912345678")!!)
        login.view(R.id.loginBtn).performClick()
        awaitUntil { login.isFinishing }
        assertTrue(UserManager.isLogin())
        // A new number creates a user whose nickname is 用户 plus the number's last four digits,
        // here 5678.
        assertEquals("13912345678", UserManager.getUser()!!.phone)
        assertEquals("用户5678", UserManager.getUser()!!.nickName)
    }

    @Test
    fun thePhoneLoginChecksTheNumberAndCodeAndShowsTheServersRefusal() {
        serverStore()
        val login = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH).withString("mType", "phone")) as LoginActivity
        awaitUntil { page(login).view != null }
        // A ten-digit number is rejected locally, so the toast is checked without waiting.
        login.type(R.id.firstEt, "2391234567")
        login.view(R.id.getCodeTv).performClick()
        assertEquals("请输入正确的手机号", toast())
        login.type(R.id.firstEt, "13912345678")
        login.view(R.id.getCodeTv).performClick()
        awaitUntil { toast() == "验证码已发送" }
        // Advancing 61 seconds runs out the countdown, which restores the button's label and
        // re-enables it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("获取验证码", login.text(R.id.getCodeTv).text)
        assertTrue(login.view(R.id.getCodeTv).isEnabled)
        login.view(R.id.loginBtn).performClick()
        assertEquals("请输入验证码", toast())
        // The server refuses a code it never sent, and the user stays signed out.
        login.type(R.id.secondEt, "000000")
        login.view(R.id.loginBtn).performClick()
        awaitUntil { toast() == "验证码错误或已过期" }
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun aThirdPartyAccountWithoutAUserBindsThePhoneItLogsInWith() {
        serverStore()
        // A third-party login with id wx-new and no linked user, passed as outhBean, puts the page
        // in bind-phone mode.
        val outh = OuthLoginBean("wechat", "微信用户", "", null, null, "wx-new")
        val login = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH).withString("mType", "phone")
            .withSerializable("outhBean", outh)) as LoginActivity
        awaitUntil { page(login).view != null }
        assertEquals("绑定手机号", login.text(R.id.titleTv).text)
        login.type(R.id.firstEt, "13800000002")
        login.view(R.id.getCodeTv).performClick()
        awaitUntil { sentCode("13800000002") != null }
        login.type(R.id.secondEt, sentCode("13800000002")!!)
        login.view(R.id.loginBtn).performClick()
        awaitUntil { login.isFinishing }
        // The store must now link wx-new to user 2, the account the bound number signed in as.
        val bound = StubServer.shared().store().find("oauthAccounts", "oauthId", "wx-new")!!
        assertEquals(2L, bound["userId"].asLong)
        assertEquals(2, UserManager.getUserId())
    }

    @Test
    fun theHupuAccountLoginChecksItsFieldsAndSignsInWithTheRightPassword() {
        serverStore()
        val login = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH).withString("mType", "account")) as LoginActivity
        awaitUntil { page(login).view != null }
        assertTrue(page(login) is AlternateLoginFragment)
        // An empty account and then an empty password are each refused locally with synchronous
        // toasts; a wrong password is refused by the server.
        login.view(R.id.loginBtn).performClick()
        assertEquals("请输入账号", toast())
        login.type(R.id.firstEt, "hupu_collector")
        login.view(R.id.loginBtn).performClick()
        assertEquals("请输入密码", toast())
        login.type(R.id.secondEt, "654321")
        login.view(R.id.loginBtn).performClick()
        awaitUntil { toast() == "账号或密码错误" }
        login.type(R.id.secondEt, "123456")
        login.view(R.id.loginBtn).performClick()
        awaitUntil { login.isFinishing }
        assertEquals(1, UserManager.getUserId())
    }

    @Test
    fun theLoginHomeNeedsThePrivacyBoxBeforeItOpensTheOtherLogins() {
        serverStore()
        // goLogin returns false for a signed-out user and starts the login home.
        assertFalse(UserManager.goLogin(caller()))
        val index = started() as LoginActivity
        awaitUntil { page(index).view != null }
        assertTrue(page(index) is LoginIndexFragment)

        // Before the privacy box is ticked, the phone entry only toasts and the third-party icon
        // starts nothing.
        index.view(R.id.goPhoneLoginTv).performClick()
        assertEquals("请点击底部同意隐私协议", toast())
        index.view(R.id.loginWxIv).performClick()
        assertNull(startedOrNull())

        // After ticking confirmImg each entry starts its own LoginActivity page: phone, account,
        // then the third-party page, whose login button ends in the failure toast.
        index.view(R.id.confirmImg).performClick()
        index.view(R.id.goPhoneLoginTv).performClick()
        assertTrue(page(started()) is LoginFragment)
        index.view(R.id.loginHpIv).performClick()
        assertTrue(page(started()) is AlternateLoginFragment)
        index.view(R.id.loginWxIv).performClick()
        val wechat = started()
        awaitUntil { page(wechat).view != null }
        assertTrue(page(wechat) is SecondaryLoginFragment)
        wechat.view(R.id.loginBtn).performClick()
        awaitUntil { toast() == "微信登录失败" }
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun theLoginHomesOneKeyButtonAsksTheCarrierServiceThatTheAppStarted() {
        serverStore()
        // Opened with no mType, the login home labels its main button for code login and hides the
        // separate phone entry.
        val index = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)) as LoginActivity
        awaitUntil { page(index).view != null }
        assertEquals("验证码登录", index.text(R.id.loginBtn).text)
        assertFalse(index.view(R.id.goPhoneLoginTv).isShown)
        // With phone-state permission granted first, the tap ends in the toast saying one-key
        // login is unsupported.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        index.view(R.id.loginBtn).performClick()
        assertEquals("你的手机不支持一键登录,请尝试其它登录方式", toast())
    }

    @Test
    fun fiveTapsOnTheLoginIconOpenTheServerDialogThatAPickClosesAndASixthCancelsIt() {
        serverStore()
        val index = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)) as LoginActivity
        awaitUntil { page(index).view != null }
        // Five quick taps on the icon, then 500 ms of looper time, open the testDlg dialog listing
        // the environments.
        repeat(5) { index.view(R.id.loginIconIv).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        awaitUntil { index.supportFragmentManager.findFragmentByTag("testDlg")?.view != null }
        val dialog = index.supportFragmentManager.findFragmentByTag("testDlg")!!
        assertEquals(listOf("测试", "预发", "线上", "推送ID", "取消"), visibleTexts(dialog.requireView()))
        // Picking 预发 sets the environment to pre, closes the dialog and toasts that a restart is
        // needed.
        com.renvonex.zao.home.tap(dialog.requireView(), "预发")
        assertEquals("pre", EnvManager.getEnv())
        awaitUntil { index.supportFragmentManager.findFragmentByTag("testDlg") == null }
        assertEquals("杀掉进程重启后生效", toast())

        val again = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)) as LoginActivity
        awaitUntil { page(again).view != null }
        // A sixth tap cancels the pending dialog; the extra sleep and idle give late work time to
        // add it before asserting it is absent.
        repeat(6) { again.view(R.id.loginIconIv).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("testDlg"))

        // With the server down, five taps also leave no dialog.
        StubServer.shared().setDown(true)
        val down = open(ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)) as LoginActivity
        awaitUntil { page(down).view != null }
        repeat(5) { down.view(R.id.loginIconIv).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(down.supportFragmentManager.findFragmentByTag("testDlg"))
    }

    @Test
    fun theLoginSuccessPageShowsTheSignedInUser() {
        serverStore()
        // Signs user 1 in first; the success page must show that user's name and finish on the
        // done button.
        signIn(1)
        val page = open(ActivityNavigator.common("loginSuccess")) as CommonActivity
        awaitUntil { page.fragment.view != null }
        assertTrue(page.fragment is LoginSuccessFragment)
        assertTrue("手办收藏家" in visibleTexts(page.window.decorView))
        page.view(R.id.doneBtn).performClick()
        assertTrue(page.isFinishing)
    }
}
