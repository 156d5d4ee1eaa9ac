/*
 * Turns C2C trade pages into TRADE_ITEM rows, loading them with the sort field and direction held
 * here.
 */
package com.renvonex.zao.ui.goods.trade

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.TradeBean

/** Loads the C2C list in the chosen order; each goods is a two-column row. */
class TradeItemController(private val fragment: TradeFragment, private val viewModel: TradeViewModel) :
    MovieBaseController(fragment, viewModel) {

    /**
     * The sort field starts as 1 and the order as descending. The setters only store values, so a
     * change shows on the next loadData.
     */
    private var orderBy = 1
    private var asc = false

    fun setOrderBy(orderBy: Int) {
        this.orderBy = orderBy
    }

    fun setAsc(asc: Boolean) {
        this.asc = asc
    }

    override fun loadData() = viewModel.loadC2CShow(asc, orderBy)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        fragment.getHupuContentRefreshLayout()?.run {
            // The refresh layout is told whether more pages follow, so load-more ends once
            // pageInfo reports none.
            if (viewModel.pageInfo().hasMore) finishLoadMore() else finishLoadMoreWithNoMoreData()
        }
        // A result that is null or not a TradeBean, or that has a null list, yields no rows.
        return (data as? TradeBean)?.list.orEmpty().map { AdapterBeseBean(it, ItemTypes.TRADE_ITEM) }
    }
}
