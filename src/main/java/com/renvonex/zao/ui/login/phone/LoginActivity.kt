/*
 * Hosts one of four login screens in R.id.content, picked from the "mType" string extra of the
 * launching intent. The @Route path registers the activity with ARouter. onCreate sets the layout
 * and the immersive status bar first, then calls addFragment only on a fresh start.
 */
package com.renvonex.zao.ui.login.phone

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.ui.login.alternate.AlternateLoginFragment
import com.renvonex.zao.ui.login.onelogin.LoginIndexFragment
import com.renvonex.zao.ui.login.secondary.SecondaryLoginFragment
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/common_login_path")
class LoginActivity: BaseActivity() {

    fun addFragment() {
        val type: String? = intent.getStringExtra("mType")
        val mFragment = supportFragmentManager.beginTransaction()
        // The "mType" extra is checked against the three RouteConstants types in turn; a null or
        // unmatched value falls through to LoginIndexFragment.
        mFragment.add(R.id.content,
            if (type == RouteConstants.AppSettings.phoneLoginType()) {
                LoginFragment()
            } else if (type == RouteConstants.AppSettings.alternateLoginType()) {
                AlternateLoginFragment()
            } else if (type == RouteConstants.AppSettings.secondaryLoginType()) {
                SecondaryLoginFragment()
            } else {
                LoginIndexFragment()
            }
            )
        mFragment.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        ImmersiveStatusBarHelper.setImmersive(this)
        // On recreation the fragment manager restores the fragment added earlier, so adding
        // another here would stack a second one over it.
        if (savedInstanceState == null) {
            addFragment()
        }
    }
}
