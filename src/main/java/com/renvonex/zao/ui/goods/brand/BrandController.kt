package com.renvonex.zao.ui.goods.brand

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.GoodUnionBaseBean
import com.renvonex.zao.bean.GoodUnionBean

/**
 * Loads a brand's page in the chosen order: its banner and the sort bar, then pages of its goods
 * in two columns. A new order keeps the banner and loads only the goods.
 */
class BrandController(
    fragment: BrandFragment,
    private val viewModel: BrandViewModel,
    private val type: String?,
    private val collectionId: Int,
    private val category: String
) : MovieBaseController(fragment, viewModel) {

    private var union: GoodUnionBean? = null
    var sortCategory = 1
    var sortType = 2
    var ziying = false

    override fun loadData() = viewModel.loadData(sortCategory, sortType, type, collectionId, category, ziying, null, union == null)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val page = data as? GoodUnionBaseBean ?: return emptyList()
        page.union?.let { union = it }
        val rows = ArrayList<AdapterBeseBean>()
        if (viewModel.pager.pageNum <= 1) {
            union?.let { rows.add(AdapterBeseBean(it, ItemTypes.BANNER)) }
            rows.add(AdapterBeseBean(Any(), ItemTypes.TYPE_SORT_CHOOSE))
        }
        page.list.orEmpty().forEach { rows.add(AdapterBeseBean(it, ItemTypes.TYPE_GOODS)) }
        return rows
    }
}
