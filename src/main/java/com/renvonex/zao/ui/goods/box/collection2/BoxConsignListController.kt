/*
 * Holds the market list's query state and sends it to loadBoxConsignV2 on each load. That state is
 * the list code, search key, two sort directions and filter. The response's page list becomes
 * consign-item rows. The setters only store values: a changed query takes effect at the next
 * loadData, so callers set first and then reload.
 */
package com.renvonex.zao.ui.goods.box.collection2

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.ui.goods.box.bean.BoxConsignFilterBean

/** The market list's query (a named list or a search, filter and order) and its rows. */
class BoxConsignListController(fragment: BoxConsignListFragment, private val viewModel: BoxConsignViewModelV2) :
    MovieBaseController(fragment, viewModel) {

    /**
     * Any of these left null is passed to the view model as null.
     */
    private var listCode: String? = null
    private var searchKey: String? = null
    private var timeDesc: Boolean? = null
    private var priceDesc: Boolean? = null
    private var filterBean: BoxConsignFilterBean? = null

    fun setListCode(code: String?) {
        listCode = code
    }

    fun setSearchKey(key: String?) {
        searchKey = key
    }

    fun setTimeDesc(desc: Boolean?) {
        timeDesc = desc
    }

    fun setPriceDesc(desc: Boolean?) {
        priceDesc = desc
    }

    fun getFilterBean(): BoxConsignFilterBean? = filterBean

    fun setFilterBean(bean: BoxConsignFilterBean?) {
        filterBean = bean
    }

    /**
     * The filter is unpacked into category, low price and high price; with no filter all three go
     * as null.
     */
    override fun loadData() = viewModel.loadBoxConsignV2(
        priceDesc, timeDesc, searchKey, filterBean?.category, filterBean?.lowPrice, filterBean?.highPrice, listCode
    )

    /**
     * Rows come from dataOfList.list. A response of another type, or a missing list at any level,
     * gives no rows.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? UserBoxRespV2)?.dataOfList?.list.orEmpty().map { AdapterBeseBean(it, ItemTypes.BOX_CONSIGN_ITEM) }
}
