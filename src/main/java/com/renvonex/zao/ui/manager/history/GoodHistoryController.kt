/*
 * Loads the browsing history in one request and flattens it for a grid. Each HistoryBean becomes a
 * header row with its date, followed by one grid row per goods, and a footer closes a non-empty
 * list.
 */
package com.renvonex.zao.ui.manager.history

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.HistoryBean

/** Loads the browsing history at once and shows each day as a header over a grid of its goods. */
class GoodHistoryController(fragment: ListBaseFragment<*, *>, private val viewModel: GoodHistoryViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() {
        // Set before loading, so the list never asks for a further page.
        viewModel.pageState.hasMore = false
        viewModel.loadData()
    }

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        // Items that are not HistoryBean are skipped. Two days with 3 and 1 goods give 1+3+1+1
        // rows plus the footer, 7 in all; a day with a null list still gets its header.
        val rows = ArrayList<AdapterBeseBean>()
        (data as? List<*>)?.filterIsInstance<HistoryBean>()?.forEach { day ->
            rows.add(AdapterBeseBean(day.date, ItemTypes.GridHeaderTypes))
            day.list?.forEach { rows.add(AdapterBeseBean(it, ItemTypes.GridTypes)) }
        }
        // An empty history gets no footer, and the method returns an empty list.
        if (rows.isNotEmpty()) rows.add(AdapterBeseBean(null, ItemTypes.Footer))
        return rows
    }
}
