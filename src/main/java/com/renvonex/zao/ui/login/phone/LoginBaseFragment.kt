package com.renvonex.zao.ui.login.phone

import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import android.widget.TextView
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OuthLoginBean
import com.renvonex.zao.utils.LoginUtil
import com.renvonex.zao.utils.RouteConstants

/**
 * A login page on bb_login_form_layout. A token in the server's answer starts the session and
 * closes the page; an answer without one names a third-party account that first needs a phone
 * number, which the phone login then binds.
 */
abstract class LoginBaseFragment : BViewModelFragment<LoginViewModel>() {
    override val layoutId: Int = R.layout.bb_login_form_layout

    override fun onErrorClick() {}

    fun text(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()

    fun textView(id: Int): TextView = requireView().findViewById(id)

    fun observeLogin() {
        viewModel.failLiveData.observe(viewLifecycleOwner) { ToastUtils.showToast(mContext, "登录失败") }
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            val data = it?.data
            if (it?.code != RouteConstants.successCode) {
                ToastUtils.showToast(mContext, it?.errorMsg)
            } else if (data?.token != null) {
                LoginUtil.saveLoginInfo(mContext, data)
                activity?.finish()
            } else if (data != null) {
                ARouter.getInstance().build(ActivityNavigator.LOGIN_PATH)
                    .withString("mType", RouteConstants.loginTypePhone)
                    .withSerializable("outhBean", OuthLoginBean(data.oauthType, data.nickName, "", data.img, null, data.oauthId))
                    .navigation(activity)
                activity?.finish()
            }
        }
    }
}
