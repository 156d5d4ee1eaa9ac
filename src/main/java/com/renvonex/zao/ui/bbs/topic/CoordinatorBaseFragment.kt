package com.renvonex.zao.ui.bbs.topic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.renvonex.middle.ware.movie.fragment.BViewModelFragment
import com.renvonex.zao.R

/**
 * A page whose header ([getCTopicView]) scrolls away above a pinned tab strip and its pages
 * ([getCContentView]), with a title bar and a floating publish button; [loadData] loads it.
 */
abstract class CoordinatorBaseFragment<VM : ViewModel> : BViewModelFragment<VM>() {
    override val layoutId: Int = R.layout.bb_coordinator_layout

    abstract fun getCTopicView(parent: ViewGroup): View

    abstract fun getCContentView(parent: ViewGroup): View

    abstract fun loadData()

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        val top = view.findViewById<ViewGroup>(R.id.coordinatorTopLayout)
        top.addView(getCTopicView(top))
        val content = view.findViewById<ViewGroup>(R.id.coordinatorContentLayout)
        content.addView(getCContentView(content))
        view.findViewById<View>(R.id.coordinatorBackIv).setOnClickListener { finish() }
        loadData()
    }

    override fun onErrorClick() {
        showLoading()
        loadData()
    }
}
