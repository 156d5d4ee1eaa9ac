package com.renvonex.base.ui.fragment.loading

import com.renvonex.middle.ware.movie.fragment.EmptyStateFragment

/** Shows the loading view of [fragment] until its data arrive. */
fun show(fragment: EmptyStateFragment) = fragment.showLoading()
