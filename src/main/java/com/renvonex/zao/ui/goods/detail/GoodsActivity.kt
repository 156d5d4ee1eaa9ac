/*
 * Opens through the route path and hosts GoodsDetailFragmentV4 inside R.id.mainView. It copies the
 * isPersonalSell, fromPageSecond and fromPage intent extras into the fragment's arguments.
 */
package com.renvonex.zao.ui.goods.detail

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.goods.detailV4.GoodsDetailFragmentV4

import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/goods_detail")
class GoodsActivity : BaseActivity() {

    fun addFragment() {
        val manager = supportFragmentManager
        val fragmentTransaction = manager.beginTransaction()
        // Missing extras default to false for isPersonalSell and to null for the two strings.
        val isPersonalSell = intent.getBooleanExtra("isPersonalSell", false)
        val fromPageSecond = intent.getStringExtra("fromPageSecond")
        val fromPage = intent.getStringExtra("fromPage")

        val goodsFragment = GoodsDetailFragmentV4()
        val dataIntent = Bundle()
        dataIntent.putBoolean("isPersonalSell", isPersonalSell)
        dataIntent.putString("fromPageSecond", fromPageSecond)
        dataIntent.putString("fromPage", fromPage)
        goodsFragment.arguments = dataIntent
        fragmentTransaction.add(R.id.mainView, goodsFragment)
        fragmentTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        // 处理状态栏
        ImmersiveStatusBarHelper.setStatus(this, true)
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy over the first.
        if (savedInstanceState == null) {
            addFragment()
        }
    }
}
