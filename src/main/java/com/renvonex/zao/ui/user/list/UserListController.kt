/*
 * Pages through a user's list for UserListFragment. The three setters store targetUserId,
 * sourceType and fromType, which loadData then passes to UserListViewModel, so they must be set
 * before the first load. Each item becomes a SEARCH_USER row.
 */
package com.renvonex.zao.ui.user.list

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.PageListBean

/** A user's following (fromType 0) or fans (other) list, page by page. */
class UserListController(fragment: UserListFragment, private val viewModel: UserListViewModel) :
    MovieBaseController(fragment, viewModel) {
    /**
     * All three stay 0 until their setter is called.
     */
    private var sourceType = 0
    private var targetUserId = 0
    private var fromType = 0

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun setTargetUserId(targetUserId: Int) {
        this.targetUserId = targetUserId
    }

    fun setFromType(fromType: Int) {
        this.fromType = fromType
    }

    override fun loadData() = viewModel.loadData(targetUserId, sourceType, fromType)

    /**
     * Data that is not a PageListBean, or a null list, gives no rows.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> =
        (data as? PageListBean<*>)?.list?.map { AdapterBeseBean(it, ItemTypes.SEARCH_USER) } ?: emptyList()
}
