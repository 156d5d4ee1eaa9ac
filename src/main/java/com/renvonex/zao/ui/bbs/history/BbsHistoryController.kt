/*
 * Loads the viewed-posts list for MovieBaseController by passing btype and actionType to
 * CollectViewModel.loadData. Each bbsList entry becomes a HOME_ITEM row.
 */
package com.renvonex.zao.ui.bbs.history

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.CollectListBean
import com.renvonex.zao.ui.home.helper.ExposureHelper
import com.renvonex.zao.ui.manager.collect.CollectViewModel

/** The posts the user viewed ([btype] posts, [actionType] viewed), latest first, page by page. */
class BbsHistoryController(fragment: BbsHistoryFragment, private val viewModel: CollectViewModel) :
    MovieBaseController(fragment, viewModel) {
    /**
     * setBtype and setActionType change only the next loadData call; rows already loaded stay as
     * they are.
     */
    private var btype = 1
    private var actionType = 3
    /**
     * One helper per controller, handed to the fragment through getExposureHelper.
     */
    private val exposureHelper = ExposureHelper()

    fun setBtype(btype: Int) {
        this.btype = btype
    }

    fun setActionType(actionType: Int) {
        this.actionType = actionType
    }

    fun getExposureHelper(): ExposureHelper = exposureHelper

    override fun loadData() = viewModel.loadData(btype, actionType)

    /**
     * A result that is not a CollectListBean, or one with a null bbsList, gives an empty page.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? CollectListBean)?.bbsList?.map { AdapterBeseBean(it, ItemTypes.HOME_ITEM) } ?: emptyList()
}
