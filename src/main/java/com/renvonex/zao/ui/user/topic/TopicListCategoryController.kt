package com.renvonex.zao.ui.user.topic

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.PageListBean

/** The topic square: first the categories, then the topics of the category picked. */
class TopicListCategoryController(fragment: TopicLisCategoryFragment, private val viewModel: TopicListCategoryViewModel) :
    MovieBaseController(fragment, viewModel) {
    private var categoryId = 0

    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }

    override fun loadData() = if (categoryId == 0) viewModel.loadCategoryData() else viewModel.loadData(categoryId)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> = topicRows(data)
}

/** The rows of a page of topics. */
internal fun topicRows(data: Any?): List<AdapterBeseBean> =
    (data as? PageListBean<*>)?.list?.map { AdapterBeseBean(it, ItemTypes.TOPIC_CATEGORY) } ?: emptyList()
