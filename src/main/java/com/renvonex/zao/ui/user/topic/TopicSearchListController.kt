package com.renvonex.zao.ui.user.topic

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean

/** Topic search: one page of the topics matching the search key; none asked while the key is empty. */
class TopicSearchListController(fragment: TopicSearchListFragment, private val viewModel: TopicListCategoryViewModel) :
    MovieBaseController(fragment, viewModel) {
    private var searchKey = ""

    fun setSearchKey(searchKey: String) {
        this.searchKey = searchKey
    }

    override fun onViewReady() {
        if (searchKey.isNotBlank()) refresh()
    }

    override fun loadData() {
        viewModel.pageState.hasMore = false
        viewModel.searchTopics(searchKey)
    }

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> = topicRows(data)
}
