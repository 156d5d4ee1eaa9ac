/*
 * Drives the goods search result list through MovieBaseController. The page sets key,
 * sortCategory, sortType, isZiying and the filters, then calls search, which refreshes the list.
 * loadData passes those values to the view model. onLoadSuccess turns the returned SearchBaseBean
 * into adapter rows. It reads the view model's pageState for the page number and writes hasMore
 * back into it.
 */
package com.renvonex.zao.ui.search.goods

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchBaseBean
import com.renvonex.zao.bean.SearchParamItem

/**
 * Loads the goods search pages with the page's word, sort, 自营 switch and filters; a first
 * page also lists the recommended goods the server adds.
 */
class SearchResultController2(
    private val fragment: SearchGoodsResultFragment,
    private val viewModel: SearchResultViewModel2
) : MovieBaseController(fragment, viewModel) {
    var key: String? = null
    var sortCategory = 1
    var sortType = 0
    var isZiying = false
    /**
     * Kept by reference, so later changes to the passed list show up in the next load.
     */
    private var filterParams: ArrayList<SearchParamItem>? = null

    fun setFilterParams(params: ArrayList<SearchParamItem>?) {
        filterParams = params
    }

    fun search() = refresh()

    override fun loadData() = viewModel.loadData(key, sortCategory, sortType, isZiying, filterParams, null)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        // A result that is not a SearchBaseBean yields no rows and leaves hasMore as it was.
        val bean = data as? SearchBaseBean ?: return emptyList()
        val goods = bean.list.orEmpty()
        // Only a full page means more may follow: 10 goods set hasMore, 9 clear it.
        viewModel.pageState.hasMore = goods.size >= PAGE_SIZE
        val rows = goods.mapTo(ArrayList()) { AdapterBeseBean(it, ItemTypes.GOODS) }
        val recommend = bean.recommendGoods.orEmpty()
        // Recommendations are added only on the first page (pageNum 1 or lower). They come after
        // that page's goods: a SPACE row, a title row of type LOADING, then one RECOMMEND_GOODS
        // row per goods. On later pages they are dropped.
        if (viewModel.pageState.pageNum <= 1 && recommend.isNotEmpty()) {
            rows.add(AdapterBeseBean(null, ItemTypes.SPACE))
            rows.add(AdapterBeseBean(fragment.getString(R.string.search_recommend_title), ItemTypes.LOADING))
            recommend.mapTo(rows) { AdapterBeseBean(it, ItemTypes.RECOMMEND_GOODS) }
        }
        return rows
    }

    private companion object {
        /**
         * The goods count of a full page, which onLoadSuccess compares against.
         */
        const val PAGE_SIZE = 10
    }
}
