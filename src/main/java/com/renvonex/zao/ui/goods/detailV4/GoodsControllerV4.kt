/*
 * Turns a loaded GoodsDetailBean into the goods page's rows and tab anchors. loadData reads an
 * optional GoodsChannel from the activity intent and asks the view model to load. The result
 * returns through onLoadSuccess, which appends rows in a fixed order, skips sections without data,
 * and records for each tab the index of the row it starts at. The tabs go to viewModel.setTabs
 * before the rows are returned, so their positions match the list the adapter receives.
 */
package com.renvonex.zao.ui.goods.detailV4

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.statistics.StatisticsHelper

/**
 * Loads the goods [goodId] (through the channel the page was opened with, if any) and lays out
 * its rows: pictures, title, flash sale, other channels, other shops, sellers, posts, notices and
 * the detail pictures; the tabs point at the goods, its posts and its detail.
 */
class GoodsControllerV4(private val fragment: GoodsDetailFragmentV4, private val viewModel: GoodsViewModelV4) :
    MovieBaseController(fragment, viewModel) {

    /**
     * Stays 0 until the page sets it, and loadData passes it on as it is.
     */
    var goodId = 0
    /**
     * Used only by the page statistics call on each successful load.
     */
    private var fromPage: String? = null

    fun setFromPage(page: String?) {
        fromPage = page
    }

    override fun loadData() {
        // Because of the safe cast, a missing or different extra loads with a null channelId.
        val channel = fragment.activity?.intent?.getSerializableExtra("goodsChannel") as? GoodsChannel
        viewModel.loadDetail(goodId, channel?.channelId)
    }

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        // Any other data gives no rows, leaves the previous tabs in place and tracks nothing.
        val bean = data as? GoodsDetailBean ?: return emptyList()
        // Runs on every successful load, including refreshes.
        StatisticsHelper.trackPage(goodId, fromPage)
        val rows = ArrayList<AdapterBeseBean>()
        val tabs = ArrayList<Pair<String, Int>>()
        // The goods tab always points at row 0, the banner.
        tabs.add("商品" to 0)
        rows.add(AdapterBeseBean(bean.goodInfo, ItemTypes.BANNER))
        rows.add(AdapterBeseBean(bean, ItemTypes.TITLE))
        bean.flashSaleActivity?.let { rows.add(AdapterBeseBean(it, ItemTypes.PROMOTION)) }
        // A channel row needs more than one channel; a list with a single entry adds nothing.
        if ((bean.moreChannelList?.size ?: 0) > 1) rows.add(AdapterBeseBean(bean.moreChannelList, ItemTypes.CHANNEL))
        if (!bean.channels.isNullOrEmpty()) rows.add(AdapterBeseBean(bean, ItemTypes.STORE))
        if (!bean.userGoods.isNullOrEmpty()) rows.add(AdapterBeseBean(bean, ItemTypes.SELLER))
        bean.threads?.takeIf { it.isNotEmpty() }?.let {
            // The position is taken before the add, so it is the thread row's index. For example,
            // after banner, title and store the tab gets 3.
            tabs.add("讨论" to rows.size)
            rows.add(AdapterBeseBean(it, ItemTypes.THREAD))
        }
        bean.notices?.takeIf { it.isNotEmpty() }?.let { rows.add(AdapterBeseBean(it, ItemTypes.NOTICE)) }
        bean.goodInfo?.detailPics?.takeIf { it.isNotEmpty() }?.let {
            // This tab points at the sub-title row; the pictures follow at the next index.
            tabs.add("详情" to rows.size)
            rows.add(AdapterBeseBean("商品详情", ItemTypes.SUB_TITLE))
            rows.add(AdapterBeseBean(it, ItemTypes.DETAIL))
        }
        viewModel.setTabs(tabs)
        return rows
    }
}
