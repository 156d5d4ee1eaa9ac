package com.renvonex.zao.ui.showwindow.article

import android.widget.TextView
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShowBaseBean
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.ui.publish.article.ArticlePublishViewModel

/** The article page's loads: the article, the next page of its comments, and following its author. */
class ArticleDetailController(private val fragment: ArticleDetailFragment, private val viewModel: ArticlePublishViewModel) :
    MovieBaseController(fragment, viewModel) {
    private var articleId = 0

    fun bindArticleId(id: Int) {
        articleId = id
    }

    override fun loadData() = viewModel.loadDetail(articleId)

    fun loadMoreComments() = viewModel.loadMoreComments(articleId)

    /** Follows the author; both follow buttons of the page then show it. */
    fun followUser(bean: ShowBaseBean) = VoteUtils.followUser(bean.userId, bean.sourceType, success = {
        bean.isFollow = true
        for (id in intArrayOf(R.id.displayTitleTv, R.id.content_attentionTv)) {
            fragment.view?.findViewById<TextView>(id)?.let { fragment.changeAttentionBtn(bean, it) }
        }
    })
}
