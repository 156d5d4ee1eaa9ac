package com.renvonex.zao.ui.webview

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity

/** The in-app web page ("url", optional "title") on its own screen. */
@Route(path = "/hupu_blued/webview_path")
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, WebViewFragment()).commit()
        }
    }
}
