package com.renvonex.middle.ware.movie.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renvonex.zao.R

/**
 * A fragment whose page lies under a loading, an empty and an error view (layout
 * b_base_fragment_state); one of them, or none, is shown at a time.
 */
abstract class EmptyStateFragment : Fragment() {

    private var stateRoot: View? = null
    private var customEmptyView: View? = null

    /** Puts [content] into the state layout, whose root becomes the fragment's view. */
    protected fun wrapWithStateViews(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int): View {
        val root = inflater.inflate(R.layout.b_base_fragment_state, container, false)
        inflater.inflate(layoutId, root.findViewById<FrameLayout>(R.id.bBaseContent), true)
        root.findViewById<View>(R.id.bBaseError).setOnClickListener { onErrorClick() }
        stateRoot = root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateRoot = null
        customEmptyView = null
    }

    /** Height (dp) left free above the state views, e.g. for the page's title bar. */
    open fun getLoadingViewTopPadding(): Int = 0

    /** The page's own empty view; null shows the default one. */
    open fun getEmptyView(): View? = null

    /** The error view was tapped. */
    open fun onErrorClick() {
    }

    /** The host asks the page to refresh (state 2: pull-down refresh). */
    open fun doRefrensh(state: Int) {
    }

    fun showLoading() {
        showState(R.id.bBaseLoading)
    }

    /** Hides the loading, empty and error views. */
    fun hideLoading() {
        showState(0)
    }

    fun showErrorView() {
        showState(R.id.bBaseError)
    }

    /** Shows the empty view: the page's [getEmptyView], or the default one with [text] and [iconRes]. */
    fun showEmptyView(text: String? = null, iconRes: Int = 0) {
        val root = stateRoot ?: return
        val container = stateView(root, R.id.bBaseEmpty) as FrameLayout
        if (customEmptyView == null) {
            customEmptyView = getEmptyView()?.also {
                container.removeAllViews()
                container.addView(it)
            }
        }
        if (customEmptyView == null) {
            val textView = container.findViewById<TextView>(R.id.bBaseEmptyText)
            if (!text.isNullOrEmpty()) {
                textView.text = text
            }
            if (iconRes != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            }
        }
        showState(R.id.bBaseEmpty)
    }

    private fun showState(shownId: Int) {
        val root = stateRoot ?: return
        if (shownId != 0) {
            val top = (getLoadingViewTopPadding() * root.resources.displayMetrics.density).toInt()
            stateView(root, shownId).setPadding(0, top, 0, 0)
        }
        for (id in intArrayOf(R.id.bBaseLoading, R.id.bBaseEmpty, R.id.bBaseError)) {
            stateView(root, id).visibility = if (id == shownId) View.VISIBLE else View.GONE
        }
    }

    /** The state view [id] of this page: a child of its root (pages nested in its content have their own). */
    private fun stateView(root: View, id: Int): View =
        (root as ViewGroup).let { r -> (0 until r.childCount).map(r::getChildAt).first { it.id == id } }

    companion object {
        /** Shows the loading view of [fragment]. */
        @JvmStatic
        fun showLoading(fragment: EmptyStateFragment) {
            fragment.showLoading()
        }
    }
}
