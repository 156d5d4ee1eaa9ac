/*
 * Loads and lays out one tab of the post search. Callers set keyword, category, the sort fields,
 * ziying, filterItems and pageType, then call search or refresh; loadData passes them all to
 * loadBbsData. onLoadSuccess picks rows by category. Goods become GOODS rows, or recommended
 * CLICK_ITEM rows, plus an end marker, and this branch sets hasMore itself. Users become
 * SEARCH_USER rows. Any other category becomes thread rows numbered across pages.
 */
package com.renvonex.zao.ui.search.bbs

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.R
import com.renvonex.zao.bean.SearchBbsBaseBean
import com.renvonex.zao.bean.SearchFields
import com.renvonex.zao.bean.SearchParamItem
import com.renvonex.zao.ui.search.SearchResultViewModel
import com.renvonex.zao.ui.search.util.GoodsCategory

/**
 * Loads one tab of the post search ([category]: posts, goods or users) with its word, sort,
 * 自营 switch and goods filters; [pageType] 1 pages through the recommended goods instead.
 */
class BbsSearchResultController(
    private val fragment: ListBaseFragment<*, *>,
    private val viewModel: SearchResultViewModel
) : MovieBaseController(fragment, viewModel) {
    var keyword: String? = null
    var category = GoodsCategory.defaultCategory()
    var sortCategory = 1
    var sortType = 0
    var ziying = false
    /**
     * isZiying delegates to ziying, so both names read and write one flag; the setter's JVM name
     * is fixed as setIsZiying.
     */
    @set:JvmName("setIsZiying")
    var isZiying: Boolean by this::ziying
    var searchFields: ArrayList<SearchFields>? = null
    var filterItems: ArrayList<SearchParamItem>? = null
    var autoSelectTab = true
    var pageType = 0
    val exposureHelper = ExposureHelper()
    /**
     * Another name for exposureHelper, returning the same instance.
     */
    val refreshHelper: ExposureHelper get() = exposureHelper

    /** Whether the tab knows its word (set from the page's arguments). */
    val isInitialized: Boolean get() = keyword != null

    fun search() = refresh()

    /**
     * pageType 1 sends 1 as the last argument; any other value sends null.
     */
    override fun loadData() = viewModel.loadBbsData(
        keyword, category, sortCategory, sortType, ziying, filterItems, if (pageType == 1) 1 else null
    )

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val bean = data as? SearchBbsBaseBean ?: return emptyList()
        val firstPage = viewModel.pageState.pageNum <= 1
        return when (category) {
            GoodsCategory.goodsCategory -> {
                val goods = bean.goods.orEmpty()
                val recommend = bean.recommendGoods.orEmpty()
                val rows = ArrayList<AdapterBeseBean>()
                // Recommended goods are shown when pageType is 1, or on a first page with no goods
                // but some recommendations. For example, a first page with 0 goods and 5
                // recommendations shows the title and then 5 CLICK_ITEM rows.
                if (pageType == 1 || (firstPage && goods.isEmpty() && recommend.isNotEmpty())) {
                    if (firstPage) rows.add(AdapterBeseBean(fragment.getString(R.string.search_recommend_title), ItemTypes.FOOTER))
                    recommend.mapTo(rows) { AdapterBeseBean(it, ItemTypes.CLICK_ITEM) }
                    // Only a full page of 20 leaves more to load; 12 items end the list.
                    viewModel.pageState.hasMore = recommend.size >= PAGE_SIZE
                } else {
                    goods.mapTo(rows) { AdapterBeseBean(it, ItemTypes.GOODS) }
                    viewModel.pageState.hasMore = goods.size >= PAGE_SIZE
                }
                // The no-more row is added only after some rows, so an empty result gets no end
                // marker.
                if (!viewModel.pageState.hasMore && rows.isNotEmpty()) {
                    rows.add(AdapterBeseBean(fragment.getString(R.string.search_no_more), ItemTypes.LOAD_MORE))
                }
                rows
            }
            GoodsCategory.userCategory -> bean.users.orEmpty().map { AdapterBeseBean(it, ItemTypes.SEARCH_USER) }
            else -> {
                // Later pages continue numbering from the adapter's current count: with 20 rows
                // shown, the next page's items get listItemPos 20, 21 and so on.
                val offset = if (firstPage) 0 else fragment.getBaseAdapter()?.itemCount ?: 0
                bean.threads.orEmpty().mapIndexed { i, item ->
                    item.listItemPos = offset + i
                    AdapterBeseBean(item, ItemTypes.TYPE_GOODS)
                }
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
