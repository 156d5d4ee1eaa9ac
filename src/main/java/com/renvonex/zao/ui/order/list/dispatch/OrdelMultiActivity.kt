/*
 * Shows an OrderDetailFragment inside this activity's container. It reads the "orderId" string
 * extra from the launching intent and passes it to the fragment under the same "orderId" argument
 * key.
 */
package com.renvonex.zao.ui.order.list.dispatch

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.order.detail.OrderDetailFragment
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/ordel_multi_path")
class OrdelMultiActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        ImmersiveStatusBarHelper.setup(this)
        // The fragment is added only on a fresh start. On recreation the fragment manager restores
        // the earlier fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    fun addFragment() {
        // This is null when the extra is absent, and that null goes into the arguments unchanged.
        val id = intent.getStringExtra("orderId")
        val dispatchByOrder = supportFragmentManager
            .beginTransaction()
        val dispatchByContract = OrderDetailFragment()
        val bundle = Bundle()
        bundle.putString("orderId", id)
        dispatchByContract.arguments = bundle
        dispatchByOrder.add(R.id.container, dispatchByContract)
        dispatchByOrder.commit()
    }
}
