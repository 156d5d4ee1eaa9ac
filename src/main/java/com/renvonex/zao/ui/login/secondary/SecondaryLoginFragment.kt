/*
 * Turns the shared login form into a one-button WeChat login. Both inputs are hidden, and the
 * button runs WeChat authorization and hands its result to authThird. observeLogin then either
 * signs in, or for an account without a token goes on to phone binding.
 */
package com.renvonex.zao.ui.login.secondary

import android.os.Bundle
import android.view.View
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.sharelib.ImageChooiseManagerHelper
import com.renvonex.zao.R
import com.renvonex.zao.ui.login.phone.LoginBaseFragment

/** Login with a WeChat account (a new one then binds a phone number). */
class SecondaryLoginFragment : LoginBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView(R.id.titleTv).text = "微信登录"
        textView(R.id.firstEt).visibility = View.GONE
        // The code field is hidden through its container, secondLayout.
        requireView().findViewById<View>(R.id.secondLayout).visibility = View.GONE
        textView(R.id.loginBtn).apply {
            text = "使用微信账号登录"
            setOnClickListener {
                // A failed authorization only shows a toast; a successful one goes to authThird.
                ImageChooiseManagerHelper.bindWechat(requireActivity(), { viewModel.authThird(it) }) { failed ->
                    if (failed) ToastUtils.showToast(mContext, "微信登录失败")
                }
            }
        }
        observeLogin()
    }
}
