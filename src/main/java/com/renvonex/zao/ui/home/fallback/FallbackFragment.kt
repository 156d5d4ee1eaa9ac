package com.renvonex.zao.ui.home.fallback

import android.os.Bundle
import android.view.View
import com.renvonex.middle.ware.movie.fragment.BBaseFragment
import com.renvonex.zao.R

/** The page of a tab that has no content of its own: an empty view. */
class FallbackFragment : BBaseFragment() {

    override val layoutId: Int = R.layout.bb_fallback_layout

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showEmptyView()
    }
}
