/*
 * Connects the consigned-goods list fragment to MyConsignViewModel. Loading goes straight to the
 * view model, and each loaded result is turned into adapter rows of the consign-goods item type.
 */
package com.renvonex.zao.ui.goods.box

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.ConsignBoxGood

/** Loads the user's consigned goods, one row each. */
class MyConsignController(fragment: ListBaseFragment<*, *>, private val viewModel: MyConsignViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData()

    /**
     * Anything that is not a list yields no rows, and list elements that are not ConsignBoxGood
     * are dropped.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? List<*>)?.filterIsInstance<ConsignBoxGood>().orEmpty().map { AdapterBeseBean(it, ItemTypes.CONSIGN_GOOD) }
}
