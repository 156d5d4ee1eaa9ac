package com.renvonex.zao.ui.showwindow

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R

/**
 * A post's page ("artId"): an article ("type" 2) on [ArticleDetailFragment], a log with the posts
 * recommended under it on [ShowListRecommendFragment]. With "isDisplay" it shows a showcase post.
 */
@Route(path = "/hupu_blued/showcase_path")
class ShowActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_layout)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, ShowListRecommendFragment()).commit()
        }
    }

    /** Whether the post is shown as a showcase (窗口) post; its comments are of type 2 then. */
    fun isDisplay(): Boolean = intent.getBooleanExtra("isDisplay", false)

    fun isWindowMode(): Boolean = isDisplay()
}
