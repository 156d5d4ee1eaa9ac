/*
 * Shows a web view fragment on a screen with a transparent window background and an immersive
 * status bar. Tapping the close control or couponLayout finishes the activity through back().
 * mainLayout gets a listener that does nothing, so taps on it are consumed without closing the
 * screen. The fragment is added only on first creation.
 */
package com.renvonex.zao.ui.order.porder

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.webview.WebViewFragment
import kotlinx.android.synthetic.main.bb_coupon_webview.*
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/coupon_webview_path")
class CouponActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val background = window?.decorView
        background?.setBackgroundResource(R.color.translate)
        ImmersiveStatusBarHelper.setImmersive(this)
        // The layout must be inflated here before closeDlg, couponLayout and mainLayout are used,
        // since the synthetic properties look them up in it.
        setContentView(R.layout.bb_coupon_webview)
        closeDlg.setOnClickListener {
            back()
        }
        couponLayout.setOnClickListener {
            back()
        }
        mainLayout.setOnClickListener(NoOpClickListener.instance)
        // After recreation the fragment manager restores the earlier WebViewFragment, so adding
        // another would stack a second copy in the container.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    fun back() {
        finish()
    }

    // Consumes clicks on the main layout without doing anything.
    class NoOpClickListener : View.OnClickListener {
        companion object {
            /**
             * It holds no state, so one shared instance serves every use.
             */
            val instance = NoOpClickListener()
        }

        override fun onClick(v: View?) {
        }
    }

    fun addFragment() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.container, WebViewFragment())
        beginTransaction.commit()
    }
}
