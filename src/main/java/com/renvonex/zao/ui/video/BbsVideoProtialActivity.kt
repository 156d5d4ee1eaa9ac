/*
 * Hosts a PlayerFragment on a full-screen window with immersive status bar and black navigation
 * bar, opened through its own ARouter path. onCreate prepares the window and adds the fragment
 * once per fresh start.
 */
package com.renvonex.zao.ui.video

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.player.PlayerFragment
import statusbar.helper.ImmersiveStatusBarHelper

@Route(path = "/hupu_blued/bbs_video_protial_full")
class BbsVideoProtialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        ImmersiveStatusBarHelper.apply(this)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.navigationBarColor = Color.BLACK
        // A saved state means the fragment manager already restored the player fragment; adding
        // again would put two players into the container.
        if (savedInstanceState == null) {
            addFragment()
        }
    }

    /**
     * Adds a new PlayerFragment to R.id.container; commit queues the transaction, so the fragment
     * attaches after this call returns.
     */
    fun addFragment(){
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.container, PlayerFragment())
        transaction.commit()
    }

}
