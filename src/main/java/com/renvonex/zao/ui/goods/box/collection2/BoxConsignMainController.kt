/*
 * Loads one page of the market home by calling the service directly rather than through the view
 * model. The raw data goes to loadTopicLiveDataV2 and then to onDataResult, while a failure goes
 * to onDataError. The base controller turns the data into rows through onLoadSuccess.
 */
package com.renvonex.zao.ui.goods.box.collection2

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState

/** Loads the market home: its rankings and cards (first page), then pages of goods. */
class BoxConsignMainController(fragment: BoxConsignMainFragment, private val viewModel: BoxConsignViewModelV2) :
    MovieBaseController(fragment, viewModel) {

    override fun loadData() {
        RetrofitServiceManager.getInstance().getService()
            .queryBoxConsignHome(mapOf("pageNum" to viewModel.pageState.pageNum, "pageSize" to "10"))
            .getDataState({
                viewModel.loadTopicLiveDataV2.value = it?.getData()
                viewModel.onDataResult(it?.getData())
            }, { viewModel.onDataError() })
    }

    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val home = data as? UserBoxRespV2 ?: return emptyList()
        // Rows are ordered rankings, then cards, then guess-like goods; any missing part simply
        // contributes no rows.
        return home.rankList.orEmpty().map { AdapterBeseBean(it, ItemTypes.TYPE_BOX_RANK) } +
            home.cardList.orEmpty().map { AdapterBeseBean(it, ItemTypes.TYPE_BOX_CARD) } +
            home.guessLikeOfBoxGoodsDto?.boxGoodsList?.list.orEmpty().map { AdapterBeseBean(it, ItemTypes.TYPE_BOX_INFO_FLOW) }
    }
}
