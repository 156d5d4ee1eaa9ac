/*
 * Hosts a BadgeSelectFragment in R.id.container and passes it the userId and self intent extras,
 * both defaulting to 0. The activity also colours the navigation bar.
 */
package com.renvonex.zao.ui.badge

import android.os.Build
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R

@Route(path = "/hupu_blued/badge_select")
class BadgeSelectActivity: BaseActivity() {

    fun addFragment() {
        val fragment = supportFragmentManager.beginTransaction()
        val badgeFragment = BadgeSelectFragment()
        val bundle = Bundle()
        bundle.putInt("userId", this.intent.getIntExtra("userId", 0))
        bundle.putInt("self", this.intent.getIntExtra("self", 0))
        badgeFragment.arguments = bundle
        fragment.add(R.id.container, badgeFragment)
        fragment.commit()
    }

    fun setNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.window.navigationBarColor = mActivity.getColor(R.color.color_2F344E)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            addFragment()
        }
        setNavigation()
    }
}
