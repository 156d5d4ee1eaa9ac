/*
 * Connects the wallet list to MovieBaseController: loadData asks PurseMainViewModel for a page,
 * each loaded UserPurseResp becomes rows through the fragment's getDataList, and other data gives
 * no rows.
 */
package com.renvonex.zao.ui.goods.purse

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.zao.bean.UserPurseResp

/** Pages through the wallet's changes for [PurseListFragment]. */
class PurseController(private val fragment: PurseListFragment, private val viewModel: PurseMainViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() = viewModel.loadPurseList()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? UserPurseResp)?.let { fragment.getDataList(it) } ?: emptyList()
}
