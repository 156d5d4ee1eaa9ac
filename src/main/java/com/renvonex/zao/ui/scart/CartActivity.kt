/*
 * Hosts CartFragment in R.id.mainView of comment_layout.
 */
package com.renvonex.zao.ui.scart

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.scart.index.CartFragment

/** The shopping cart page ("/hupu_blued/good_cart_path"), hosting [CartFragment]. */
@Route(path = "/hupu_blued/good_cart_path")
class CartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so a second copy isn't stacked on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mainView, CartFragment()).commit()
        }
    }
}
