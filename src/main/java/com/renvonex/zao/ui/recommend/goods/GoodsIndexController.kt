/*
 * Feeds one mall category tab. loadData asks the view model for a page of the category fixed at
 * construction. onLoadSuccess turns a RecommendGoodsBean's list into GOODS rows and gives no rows
 * for any other payload or a null list.
 */
package com.renvonex.zao.ui.recommend.goods

import com.renvonex.middle.ware.movie.controller.MovieAutoController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.RecommendGoodsBean

/** Loads the pages of one mall category tab and shows their goods as cards. */
class GoodsIndexController(fragment: GoodsIndexFragment, private val viewModel: GoodsIndexViewModel, private val category: Int) :
    MovieAutoController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData(category)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? RecommendGoodsBean)?.list.orEmpty().map { AdapterItem(it, ItemTypes.GOODS) }
}
