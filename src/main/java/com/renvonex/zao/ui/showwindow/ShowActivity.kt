package com.renvonex.zao.ui.showwindow

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvonex.middleware.activity.BaseActivity
import com.renvonex.zao.R
import com.renvonex.zao.ui.showwindow.article.ArticleDetailFragment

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
            val page = if (intent.getIntExtra("type", 1) == 2) ArticleDetailFragment() else ShowListRecommendFragment()
            supportFragmentManager.beginTransaction().add(R.id.container, page).commit()
        }
    }

    /** Whether the post is shown as a showcase (窗口) post; its comments are of type 2 then. */
    fun isDisplay(): Boolean = intent.getBooleanExtra("isDisplay", false)

    fun isWindowMode(): Boolean = isDisplay()
}
