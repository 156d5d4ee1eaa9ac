package com.renvonex.zao.ui.search

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.viewmodel.BaseListViewModel

/** A result page of [SearchActivity]: it searches again in place with a new word. */
abstract class SearchBaseFragment<VM : BaseListViewModel> : ListBaseFragment<VM, MovieBaseController>() {

    /** Where the next searched word comes from (see GoodsCategory). */
    open fun setKeyType(keyType: Int) {
    }

    abstract fun doSearch(key: String)
}
