package com.renvonex.zao.ui.scart.index

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.OrderGoodBean

/**
 * The cart's rows: the goods on sale (or a hint when there are none), then the goods that can no
 * longer be bought under a header that clears them; the tick-all state and the ticked totals.
 */
class CartController(fragment: CartFragment, private val viewModel: CartViewModel) : MovieBaseController(fragment, viewModel) {
    private var checkAll = false

    override fun loadData() = viewModel.loadData()

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val goods = viewModel.getGoodsList().orEmpty()
        val onSale = goods.filter { it.showStatus && it.stock > 0 }
        val lost = getLostGoods()
        val rows = ArrayList<AdapterBeseBean>()
        if (onSale.isEmpty()) rows.add(AdapterBeseBean(Any(), ItemTypes.ITEM_CLICK))
        onSale.forEach { rows.add(AdapterBeseBean(it, ItemTypes.CART_GOODS)) }
        if (lost.isNotEmpty()) {
            rows.add(AdapterBeseBean(Any(), ItemTypes.CART_SPACE))
            rows.add(AdapterBeseBean(lost.size, ItemTypes.CART_CLEAR))
            lost.forEach { rows.add(AdapterBeseBean(it, ItemTypes.CART_EMPTY_GOODS)) }
        }
        rows.add(AdapterBeseBean(Any(), ItemTypes.BLANK))
        calculatePrice()
        return rows
    }

    /** The goods that can no longer be bought: off sale or out of stock. */
    fun getLostGoods(): List<OrderGoodBean> = viewModel.getGoodsList().orEmpty().filter { !(it.showStatus && it.stock > 0) }

    fun isCheckAll(): Boolean = checkAll

    fun updateCheckAll(checkAll: Boolean) {
        this.checkAll = checkAll
    }

    fun calculatePrice() = viewModel.requestPrice(viewModel.getGoodsList().orEmpty().filter { it.isSelect }.map { it.id })
}
