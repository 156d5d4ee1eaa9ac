package com.renvonex.middle.ware.movie.controller

import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.viewmodel.BaseListViewModel

/** A [MovieBaseController] that loads the first page by itself once the page's view is set up. */
abstract class MovieAutoController(fragment: ListBaseFragment<*, *>, viewModel: BaseListViewModel) :
    MovieBaseController(fragment, viewModel) {

    override fun onViewReady() {
        loadData()
    }
}
