/*
 * Holds the listing id and source page set by the caller, loads that listing through [model],
 * keeps it for [getPublishGood] and turns it into a single row. onResume and onPause send the page
 * start and end to the statistics with the same page name and source.
 */
package com.renvonex.zao.ui.publish.good.showPublish

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.publish.good.bean.PublishGoodSuccBean

/** Loads the listing [setPublishId] into one row; reports how long the page is seen. */
class ShowPublishController(fragment: ShowPublishGoodFragment, private val model: ShowPublishViewModel) :
    MovieBaseController(fragment, model) {
    private var publishId: String? = null
    private var fromPage: String? = null
    private var publishGood: PublishGoodSuccBean? = null

    fun setPublishId(publishId: String?) {
        this.publishId = publishId
    }

    fun setFromPage(fromPage: String?) {
        this.fromPage = fromPage
    }

    fun getPublishGood() = publishGood

    override fun loadData() {
        // With no id set, nothing is requested.
        publishId?.let { model.load(it) }
    }

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        // A failed cast or null data leaves publishGood null and gives no rows.
        publishGood = data as? PublishGoodSuccBean
        return listOfNotNull(publishGood?.let { AdapterBeseBean(it, ItemTypes.SHOW_PUBLISH_GOOD) })
    }

    fun onResume() = StatisticsHelper.onPageStart(PAGE, fromPage)

    fun onPause() = StatisticsHelper.onPageEnd(PAGE, fromPage)

    private companion object {
        const val PAGE = "个人商品详情页"
    }
}
