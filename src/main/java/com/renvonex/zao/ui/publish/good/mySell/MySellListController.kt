package com.renvonex.zao.ui.publish.good.mySell

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes

/** Each loaded page of sold orders is one row (a list of orders). */
class MySellListController(fragment: MySellListFragment, private val viewModel: MySellListViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        listOfNotNull((data as? List<*>)?.takeIf { it.isNotEmpty() }?.let { AdapterBeseBean(ArrayList(it), ItemTypes.MY_SELLER_ITEM) })
}
