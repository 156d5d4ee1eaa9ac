/*
 * Hosts the goods publishing screen, reached through an ARouter path. onCreate reads an optional
 * goods record and an optional edit record from the launching intent, copies each one present into
 * a new argument bundle, and puts a GoodPublishFragment carrying that bundle into ll_container.
 */
package com.renvonex.zao.ui.publish.good.publish

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.middleware.util.StatusBarUtil
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/public_good_path")
class PublicGoodActivity : BaseActivity() {
    var publishGood: GoodBean? = null
    var editPublishGood: PublishGoodSuccBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        StatusBarUtil.transparentStatuBar(this)
        ImmersiveStatusBarHelper.init(this)
        // Either extra may be absent, and the cast to a nullable type then yields null instead of
        // throwing.
        publishGood = intent.getSerializableExtra("publishGood") as GoodBean?
        editPublishGood = intent.getSerializableExtra("editPublishGood") as PublishGoodSuccBean?

        val publicFragment = GoodPublishFragment()
        val cargs = Bundle()
        // Only non-null records are stored, so the fragment finds a key only when the caller sent
        // that record, and both keys can arrive together.
        if (publishGood != null) {
            cargs.putSerializable("publich_good", publishGood)
        }
        if (editPublishGood != null) {
            cargs.putSerializable("edit_good", editPublishGood)
        }
        publicFragment.arguments = cargs
        // This runs on every onCreate, including recreation, so a restored fragment in
        // ll_container is swapped for a fresh one.
        supportFragmentManager.beginTransaction().replace(R.id.ll_container, publicFragment).commit()
    }
}
