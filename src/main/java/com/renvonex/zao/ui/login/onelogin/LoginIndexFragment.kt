/*
 * Runs the login landing screen and drives one-key carrier login through the one-key login
 * service. The service's carrier decides three things: whether READ_PHONE_STATE is asked for
 * before the masked phone number is fetched, which terms label is shown, and how the login button
 * gets a carrier token. That token goes to LoginViewModel.oneLogin, and the result comes back
 * through loginLiveData. The phone, loginTypeHupu and WeChat entries are gated by the agreement
 * flag isConfirmSel. The fragment is registered with EventBus only between onCreateView and
 * onDestroyView, so a UserLoginEvent closes the host activity once UserManager reports a login.
 */
package com.renvonex.zao.ui.login.onelogin

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.common.PermissionManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.OuthLoginBean
import com.renvonex.zao.eventbus.bean.UserLoginEvent
import com.renvonex.zao.ui.login.phone.LoginViewModel
import com.renvonex.zao.utils.LoginUtil
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.utils.TestHostDev
import com.bytedance.sdk.onekeylogin.library.IOneKeyLoginService
import com.bytedance.sdk.onekeylogin.library.OneKeyLogin
import com.bytedance.sdk.onekeylogin.library.call.OneKeyLoginCallback
import com.bytedance.sdk.onekeylogin.library.call.OneKeyLoginErrorResponse

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录首页
 * */
class LoginIndexFragment : BViewModelFragment<LoginViewModel>() {
    override val layoutId: Int
        get() = R.layout.bb_login_index_layout

    override fun onErrorClick() {
    }

    /**
     * Request code 101 is also matched literally in onRequestPermissionsResult, so both places
     * must change together.
     */
    var photoPermissionManager: PermissionManager = PermissionManager(
        101
    )
    /**
     * Counts taps on loginIconIv and is never reset, so the delayed check below can match only on
     * the fifth tap of this fragment instance.
     */
    var times = 0
    /**
     * Agreement state: it starts false, is flipped by confirmImg, and is read by isPrivateConfirm
     * before the gated login entries proceed.
     */
    var isConfirmSel = false
    var startTime: Long = System.currentTimeMillis()
    /**
     * Shows the selected or normal checkbox image for the current isConfirmSel; it must run after
     * every toggle and once when the view is created, or the image and the flag disagree.
     */
    fun changePrivateBtn() {
        if (isConfirmSel) {
            requireView().findViewById<ImageView>(R.id.confirmImg)
                .setImageResource(R.drawable.bb_chose_sel_icon)
        } else {
            requireView().findViewById<ImageView>(R.id.confirmImg)
                .setImageResource(R.drawable.bb_login_private_normal)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, so onMessageEvent never runs without a view.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Runs on the main thread and finishes the activity only when UserManager confirms a login; a
     * login event without a session leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserLoginEvent) {
        if (UserManager.isLogin()) {
            activity?.finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets the manager fire the PermissionCallback passed to requestPermissions,
        // which starts getPhoneNum or getToken on success.
        photoPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // Only the last grant result is checked, and a denial switches the button label to
            // verification-code login; an empty result array changes nothing.
            if (grantResults.isNotEmpty() && grantResults.last() == PackageManager.PERMISSION_DENIED) {
                requireView().findViewById<TextView>(R.id.loginBtn).text = "验证码登录"
            }
        }
    }

    /**
     * Returns false and shows a toast asking the user to accept the agreement until the checkbox
     * is selected; callers return early on false.
     */
    fun isPrivateConfirm(): Boolean {
        //用户隐私
        if (!isConfirmSel) {
            ToastUtil.showToast(mContext, "请点击底部同意隐私协议")
            return false
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.goPhoneLoginTv).setOnClickListener {
            if (!this.isPrivateConfirm()) {
                return@setOnClickListener
            }
            ActivityNavigator.startLogin(mContext, RouteConstants.loginTypePhone)
        }


        //一键登录
        val mService = OneKeyLogin.getService()
        // When getService returns null, this whole block is skipped: no masked number, no terms
        // label, and loginBtn gets no click listener.
        mService?.let {
            val carrier = it.carrier

            // For the "mobile" carrier the masked number is fetched only after READ_PHONE_STATE is
            // granted, and denial does nothing here; other carriers fetch at once.
            if (carrier == "mobile") { //移动卡
                photoPermissionManager.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    object : PermissionManager.PermissionCallback {
                        override fun onSuccess() {
                            getPhoneNum(mService, carrier)
                        }

                        override fun onFailed() {}
                    })
            } else {
                getPhoneNum(mService, carrier)
            }

            val phoneText: String = when (carrier) {
                "telecom" -> "中国电信认证条款"
                "unicom" -> "中国联通认证条款"
                "mobile" -> "中国移动认证条款"
                else -> {
                    requireView().findViewById<TextView>(R.id.moreTv).text = ""
                    ""
                }
            }

            requireView().findViewById<TextView>(R.id.phoneText).setText(phoneText)
            requireView().findViewById<TextView>(R.id.phoneText).setOnClickListener {
                // Picks the carrier's terms page and opens it titled with the label shown; for an
                // unrecognised carrier url stays null and the tap does nothing.
                var url: String? = null
                when (carrier) {
                    "telecom" -> url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                    "unicom" -> url =
                        "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
                    "mobile" -> url = "https://wap.cmpassport.com/resources/html/contract.html"
                }
                url?.let {
                    ActivityNavigator.openWeb(mContext, it, requireView().findViewById<TextView>(R.id.phoneText).text.toString())
                }

            }

            requireView().findViewById<TextView>(R.id.loginBtn).setOnClickListener {
                // The three known carriers request a token directly; any other carrier string
                // first needs READ_PHONE_STATE, and on denial nothing happens.
                if (carrier == "telecom" || carrier == "unicom" || carrier == "mobile") {
                    getToken(mService, carrier)
                } else {
                    photoPermissionManager.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        object : PermissionManager.PermissionCallback {
                            override fun onSuccess() {
                                getToken(mService, carrier)
                            }

                            override fun onFailed() {
                            }
                        })
                }
            }
        }


        //登录
        val spannableString = SpannableString("新用户首次登录即得519元专属礼包")
        // The range 9 to 13 (end exclusive) colours the four characters "519元", so the offsets
        // must move if the text changes.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff6434")),
            9, 13,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.loginTipTv).text = spannableString
        mViewModel.failLiveData.observe(viewLifecycleOwner, { _ ->
            ToastUtil.showToast(mContext, "登录失败")
        })
        mViewModel.loginLiveData.observe(viewLifecycleOwner, Observer {
            // A success code without a token routes to the common login page with an
            // OuthLoginBean, and its sex and unionId are empty. A token saves the login data and
            // finishes the activity, and any other code toasts errorMsg.
            if (it.code == RouteConstants.successCode) {
                val token = it.data?.token

                if (token == null) {
                    val loginBean = it.data
                    if (null != loginBean) {
                        ARouter.getInstance()
                            .build("/hupu_blued/common_login_path")
                            .withString("mType", RouteConstants.loginTypePhone)
                            .withSerializable(
                                "outhBean", OuthLoginBean(
                                    oauthType = RouteConstants.oauthTypeOneLogin,
                                    nickname = loginBean.nickName,
                                    sex = "",
                                    iconUrl = loginBean.img,
                                    unionId = "",
                                    oauthId = loginBean.oauthId
                                )
                            )
                            .navigation(activity)
                    }
                    // Only the no-token branch hides the loading indicator here.
                    hideLoading()
                } else {
                    LoginUtil.saveLoginInfo(mContext, it.data)

                    activity?.finish()
                }
            } else {
                Toast.makeText(activity, it.errorMsg, Toast.LENGTH_SHORT).show()
            }
        })

        requireView().findViewById<ImageView>(R.id.loginHpIv)
            .setOnClickListener {
                //用户隐私
                if (!this.isPrivateConfirm()) {
                    return@setOnClickListener
                }
                ActivityNavigator.startLogin(mContext, RouteConstants.loginTypeHupu)
            }
        //协议
        requireView().findViewById<TextView>(R.id.userTip1)
            .setOnClickListener {
                ActivityNavigator.openWeb(mContext, RouteConstants.userAgreementUrl, "用户协议")
            }
        requireView().findViewById<TextView>(R.id.userTip2).setOnClickListener {
            ActivityNavigator.openWeb(
                mContext,
                RouteConstants.privacyPolicyUrl,
                "隐私政策"
            )
        }
        requireView().findViewById<ImageView>(R.id.loginIconIv).setOnClickListener {
            // On the fifth tap a check is scheduled 500 ms later. The test-host dialog opens only
            // if no further tap in that window has pushed times past 5.
            times++
            if (times == 5) {
                requireView().findViewById<ImageView>(R.id.loginIconIv).postDelayed(object :
                    Runnable {
                    override fun run() {
                        if (times == 5) {
                            TestHostDev.openTestDlg(mActivity)
                        }
                    }
                }, 500L)
            }
        }

        requireView().findViewById<ImageView>(R.id.loginWxIv).setOnClickListener {
            //用户隐私
            if (!this.isPrivateConfirm()) {
                return@setOnClickListener
            }

            // Stores the tap moment as elapsedRealtime in the view's tag before starting WeChat
            // login.
            it.tag = SystemClock.elapsedRealtime()

            toWXLogin()
        }

        requireView().findViewById<ImageView>(R.id.confirmImg)
            .setOnClickListener {
                // Flips the agreement state and immediately redraws the checkbox so the image
                // matches the flag.
                isConfirmSel = !isConfirmSel
                changePrivateBtn()
            }

        // Syncs the checkbox image with the initial false state when the view is first created.
        changePrivateBtn()
    }

    /**
     * Fetches the masked number for the carrier. On success it shows "+86 " followed by the
     * bundle's security_phone; on an error with a platform message it falls back to code-login
     * wording and hides goPhoneLoginTv.
     */
    fun getPhoneNum(mService: IOneKeyLoginService, carrier: String) {
        mService.getSecretPhoneNumber(carrier, object : OneKeyLoginCallback {
            override fun onError(response: OneKeyLoginErrorResponse?) {
                // Errors with a null response or null platformErrorMsg are ignored, leaving the
                // one-key UI as is.
                if (null == response || response.platformErrorMsg == null) return
                // requireView throws if the callback arrives after the view is destroyed; the
                // catch keeps that from crashing.
                try {
                    requireView().findViewById<TextView>(R.id.loginBtn).text = "验证码登录"
                    requireView().findViewById<TextView>(R.id.goPhoneLoginTv).visibility =
                        View.INVISIBLE
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSuccess(bundle: Bundle?) {
                if (bundle != null) {
                    try {
                        val secretPhoneNumer = bundle.getString("security_phone")
                        requireView().findViewById<TextView>(R.id.loginPhoneTv).text =
                            "+86 $secretPhoneNumer"
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Requests the carrier access token. Success builds the parameter map for oneLogin, and the
     * reply arrives later through the loginLiveData observer set up in onViewCreated.
     */
    fun getToken(mService: IOneKeyLoginService, carrier: String) {
        mService.getToken(carrier, object : OneKeyLoginCallback {
            override fun onError(response: OneKeyLoginErrorResponse?) {
                // As in getPhoneNum, an error is shown as a toast only when a platform message is
                // present.
                if (null == response || response.platformErrorMsg == null) return
                ToastUtil.showToast(
                    mContext,
                    "你的手机不支持一键登录,请尝试其它登录方式"
                )
            }

            override fun onSuccess(bundle: Bundle?) {
                if (bundle != null) {
                    val accessToken = bundle.getString("access_token")
                    // Passes the three known carriers through unchanged and maps any other string
                    // to "other", so "telecom" stays "telecom".
                    val mServiceType: String = when (carrier) {
                        "mobile" -> "mobile"
                        "telecom" -> "telecom"
                        "unicom" -> "unicom"
                        else -> "other"
                    }
                    // A bundle without access_token makes no request, so the user sees no
                    // feedback.
                    accessToken?.let {
                        val map = HashMap<String, Any>()
                        map.put("aid", "YOUR_APP_ID")
                        map.put("client_secret", "YOUR_CLIENT_SECRET")
                        map.put("token", accessToken.toString())
                        map.put("device_platform", "android")
                        map.put("from", mServiceType)
                        mViewModel?.oneLogin(map)
                    }
                }
            }
        })
    }
}
