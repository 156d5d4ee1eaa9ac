package com.renvonex.zao.ui.publish.good.seller

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.bean.PageListBean
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean

/**
 * The pages of the listings of one goods; the first page starts with the "我也要卖" row, and
 * shows the empty row when nobody sells it.
 */
class SellerGoodController(fragment: SellerGoodFragment, private val viewModel: SellerGoodViewModel) :
    MovieBaseController(fragment, viewModel) {
    private var goodsId = 0

    fun setGoodsId(goodsId: Int) {
        this.goodsId = goodsId
    }

    /** Loads the first page again (the page is shown again: a listing may have been sold). */
    fun recheck() = refresh()

    override fun loadData() = viewModel.loadData(goodsId)

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        @Suppress("UNCHECKED_CAST")
        val list = (data as? PageListBean<PublishGoodSuccBean>)?.list.orEmpty()
        val rows = ArrayList<AdapterBeseBean>()
        if (viewModel.pageState.pageNum <= 1) {
            val first = list.firstOrNull()
            rows.add(AdapterBeseBean(GoodBean(id = goodsId, productName = first?.goodsName, logoUrl = first?.logoUrl), ItemTypes.SELLER_GOOD_CLICK_ITEM))
            if (list.isEmpty()) rows.add(AdapterBeseBean(null, ItemTypes.SELLER_GOOD_EMPTY_ITEM))
        }
        list.mapTo(rows) { AdapterBeseBean(it, ItemTypes.SELLER_GOOD_ITEM) }
        return rows
    }
}
