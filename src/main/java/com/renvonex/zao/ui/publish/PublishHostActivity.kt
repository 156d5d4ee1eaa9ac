/*
 * Sets the content view, switches the status bar to dark text, and places the page into
 * ll_container once.
 */
package com.renvonex.zao.ui.publish

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import statusbar.helper.ImmersiveStatusBarHelper

/** An activity showing one page ([page]), which gets the activity's extras as its arguments. */
open class PublishHostActivity(private val page: () -> Fragment) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        ImmersiveStatusBarHelper.setDarkText(this)
        // On recreation the fragment manager restores the page itself, so a new page is built only
        // on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.ll_container, page().apply { arguments = intent.extras })
                .commit()
        }
    }
}
