/*
 * Loads goods for one category menu through MovieBaseController. setData and the two sort setters
 * store the query, and loadData passes them to CategoryDetailViewModel. Each result's list entries
 * become GOODS rows.
 */
package com.renvonex.zao.ui.category.detail

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.CategoryQueryBean
import com.renvonex.zao.bean.RecommendGoodsBean

/** Loads the goods of one category menu ([setData]) in the chosen order, as goods cards. */
class CategoryDetailController(fragment: CategoryDetailFragment, private val viewModel: CategoryDetailViewModel) :
    MovieBaseController(fragment, viewModel) {

    /**
     * While this is null, loadData sends nothing, so setData must be called before the first page
     * loads.
     */
    private var queryBean: CategoryQueryBean? = null
    /**
     * The defaults are sortCategory 1 and sortType 0 until a setter changes them; the values are
     * read on the next load.
     */
    private var sortCategory = 1
    private var sortType = 0

    fun setData(bean: CategoryQueryBean?) {
        queryBean = bean
    }

    fun getData(): CategoryQueryBean? = queryBean

    fun setSortCategory(category: Int) {
        sortCategory = category
    }

    fun setSortType(type: Int) {
        sortType = type
    }

    override fun loadData() {
        queryBean?.let { viewModel.loadData(sortCategory, sortType, it) }
    }

    /**
     * A null result, or a null list, becomes an empty page through orEmpty.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? RecommendGoodsBean)?.list.orEmpty().map { AdapterItem(it, ItemTypes.GOODS) }
}
