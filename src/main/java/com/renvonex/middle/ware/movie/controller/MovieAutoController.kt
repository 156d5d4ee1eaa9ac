package com.renvonex.middle.ware.movie.controller

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.viewmodel.BaseListViewModel

/**
 * A [MovieBaseController] that loads the first page by itself once the page's view is set up,
 * unless the page already started a load.
 */
abstract class MovieAutoController(fragment: ListBaseFragment<*, *>, private val listModel: BaseListViewModel) :
    MovieBaseController(fragment, listModel) {

    override fun onViewReady() {
        if (!listModel.pageState.isLoading) loadData()
    }
}
