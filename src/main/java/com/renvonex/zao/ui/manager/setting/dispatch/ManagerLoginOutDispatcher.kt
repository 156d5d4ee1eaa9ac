/*
 * Renders the logout row of a settings list, showing the logout button only while a user is logged
 * in. Tapping it opens a confirmation dialog. On confirm it clears the session, posts two events
 * on the default EventBus and unwinds the activity stack back to HomeActivity.
 */
package com.renvonex.zao.ui.manager.setting.dispatch

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.app.BBAppManager
import com.renvonex.middleware.user.UserManager
import com.renvonex.zao.R
import com.renvonex.zao.common.event.CodeEvent
import com.renvonex.zao.eventbus.bean.RefreshEvent
import com.renvonex.zao.databinding.BbSettingLoginoutBinding
import com.renvonex.zao.main.HomeActivity
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.QuickJumpUtil
import org.greenrobot.eventbus.EventBus

class ManagerLoginOutDispatcher(mContext: AppCompatActivity) :
    BindingItemPatch<BbSettingLoginoutBinding, Any>(mContext) {
    var mContext: AppCompatActivity = mContext

    override val layoutId: Int = R.layout.bb_setting_loginout

    override fun bindHolder(
        binding: BbSettingLoginoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any
    ) {
        // Visibility is set again on every bind, so a recycled row always shows the current login
        // state.
        if (UserManager.isLogin()) {
            binding.loginOutBtn.visibility = View.VISIBLE
            binding.loginOutBtn.setOnClickListener {
                val supportFragmentManager = mContext.supportFragmentManager
                QuickJumpUtil.openConfirmDlg(supportFragmentManager, "确定要退出登录吗？") {
                    // Logout runs before both event posts and the navigation.
                    UserManager.logout()

                    EventBus.getDefault().post(RefreshEvent())

                    EventBus.getDefault().post(CodeEvent(102))

                    BBAppManager.getInstanceLazy().finishToActivity(HomeActivity::class.java)
                }
            }
        } else {
            binding.loginOutBtn.visibility = View.GONE
        }
    }
}
