package com.renvonex.zao.ui.recommend

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.RecommendBean

/**
 * Loads the recommended goods list of a category in the chosen order and shows its first page
 * as banner, sort bar and goods, later pages as more goods.
 */
class RecommendController(fragment: RecommendFragment, private val viewModel: RecommendViewModel) :
    MovieBaseController(fragment, viewModel) {

    private var categoryId = 0
    private var sortCategory = 1
    private var sortType = 1
    private var ziying = false

    fun setCategoryId(id: Int) {
        categoryId = id
    }

    fun setSortCategory(category: Int) {
        sortCategory = category
    }

    fun setSortType(type: Int) {
        sortType = type
    }

    /** Own-shop goods only (the sort bar's 自营 toggle). */
    fun setSortUp(up: Boolean) {
        ziying = up
    }

    override fun loadData() = viewModel.loadData(categoryId, sortCategory, sortType, ziying)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val bean = data as? RecommendBean ?: return emptyList()
        val rows = ArrayList<AdapterBeseBean>()
        if (viewModel.pageState.pageNum <= 1) {
            bean.banner?.takeIf { it.isNotEmpty() }?.let { rows.add(AdapterItem(it, ItemTypes.TYPE_BANNER)) }
            rows.add(AdapterItem(Unit, ItemTypes.TYPE_SORT_CHOOSE))
        }
        bean.list?.forEach { rows.add(AdapterItem(it, ItemTypes.TYPE_RECOMMEND_LIST)) }
        return rows
    }
}
