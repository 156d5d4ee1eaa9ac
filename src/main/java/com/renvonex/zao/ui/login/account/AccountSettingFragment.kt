/*
 * Shows the account page and drives WeChat binding through LoginViewModel. A tap either asks for
 * confirmation and unbinds, or runs WeChat authorization and sends its result to bindWechat. Both
 * answers come back through bindLiveData, which alone updates the bound flag, the toast and the
 * button label.
 */
package com.renvonex.zao.ui.login.account

import android.os.Bundle
import android.view.View
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.middleware.user.UserManager
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.sharelib.ImageChooiseManagerHelper
import com.renvonex.zao.R
import com.renvonex.zao.ui.login.phone.LoginViewModel
import com.renvonex.zao.utils.QuickJumpUtil
import kotlinx.android.synthetic.main.bb_account_setting_layout.*

/** The signed-in user's account: the phone number, and binding or unbinding WeChat. */
class AccountSettingFragment : BViewModelFragment<LoginViewModel>() {
    override val layoutId: Int = R.layout.bb_account_setting_layout

    // Starts false and changes only on a bindLiveData answer, so until an answer arrives a tap
    // always starts binding.
    private var wechatBound = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerLayout.setTitle("账户设置")
        // Masks the middle four digits of an eleven-digit run: 13900001111 becomes 139****1111.
        // With no user or no phone the text is null.
        phoneTv.text = UserManager.getUser()?.phone?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        wechatLayout.setOnClickListener {
            if (wechatBound) {
                QuickJumpUtil.openConfirmDlg(childFragmentManager, "确定解除与微信的绑定吗？") { viewModel.unBind("wechat") }
            } else {
                ImageChooiseManagerHelper.bindWechat(requireActivity(), { viewModel.bindWechat(it) }) { failed ->
                    if (failed) ToastUtils.showToast(mContext, "微信授权失败")
                }
            }
        }
        viewModel.bindLiveData.observe(viewLifecycleOwner) {
            // Code 1 means unbound and code 2 means bound. Any other code leaves the flag
            // unchanged and shows the answer's msg, or a generic failure text when msg is null.
            when (it.code) {
                1 -> wechatBound = false
                2 -> wechatBound = true
            }
            val done = it.code == 1 || it.code == 2
            ToastUtils.showToast(mContext, if (done) (if (wechatBound) "绑定成功" else "解绑成功") else it.msg ?: "操作失败")
            wechatTv.text = if (wechatBound) "解绑" else "绑定"
        }
    }

    override fun onErrorClick() {}
}
