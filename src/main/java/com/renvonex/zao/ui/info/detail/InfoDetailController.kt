/*
 * Turns each loaded page of an info item into rows, loading by the id given at construction.
 */
package com.renvonex.zao.ui.info.detail

import com.renvonex.middle.ware.movie.controller.MovieAutoController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.InfosBaseBean
import com.renvonex.zao.ui.info.category.InfoIpViewModel

/** Loads an info item (first page: the item and its goods; later pages: more goods). */
class InfoDetailController(fragment: InfoDetailFragment, private val viewModel: InfoIpViewModel, private val id: Int) :
    MovieAutoController(fragment, viewModel) {

    override fun loadData() = viewModel.loadData(id)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val info = data as? InfosBaseBean ?: return emptyList()
        val rows = ArrayList<AdapterBeseBean>()
        // The header row is added only while pageNum is at most 1. Page 1 with 10 goods gives 11
        // rows; page 2 with 10 goods gives 10.
        if (viewModel.pageState.pageNum <= 1) rows.add(AdapterItem(info, ItemTypes.INFO))
        // A null goodsList adds no goods rows.
        info.goodsList?.forEach { rows.add(AdapterItem(it, ItemTypes.GOODS)) }
        return rows
    }
}
