/*
 * Reuses the shared login form for an account-and-password login. It relabels the two fields,
 * checks them when the button is tapped and calls the view model; the shared observeLogin handles
 * the answer.
 */
package com.renvonex.zao.ui.login.alternate

import android.os.Bundle
import android.text.InputType
import android.view.View
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.ui.login.phone.LoginBaseFragment

/** Login with a Hupu account's name and password. */
class AlternateLoginFragment : LoginBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView(R.id.titleTv).text = "虎扑账号登录"
        textView(R.id.firstEt).hint = "请输入虎扑账号"
        textView(R.id.secondEt).apply {
            hint = "请输入密码"
            // The password variation masks the text as it is typed.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        textView(R.id.loginBtn).setOnClickListener {
            val name = text(R.id.firstEt)
            val password = text(R.id.secondEt)
            // text() trims both inputs. Only the first empty field is reported, and both must be
            // filled before a request is sent.
            when {
                name.isEmpty() -> ToastUtils.showToast(mContext, "请输入账号")
                password.isEmpty() -> ToastUtils.showToast(mContext, "请输入密码")
                else -> viewModel.hupuLogin(name, password, "")
            }
        }
        // Registered after the view exists, since the observers are bound to viewLifecycleOwner.
        observeLogin()
    }
}
