package com.renvonex.middleware.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvonex.zao.R

/**
 * A bottom sheet showing [layoutId] whose main view ([getMainView]) can show a loading or an error
 * view (layout bottom_status_dialog_state); tapping the error view calls [onErrorClick].
 */
abstract class BottomStatusDialog : BottomBaseDialog() {

    /** The dialog's layout. */
    abstract val layoutId: Int

    private var stateView: View? = null

    /** The view the loading and error views cover. */
    abstract fun getMainView(view: View): FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val states = LayoutInflater.from(view.context).inflate(R.layout.bottom_status_dialog_state, getMainView(view), false)
        states.findViewById<View>(R.id.bottomStatusError).setOnClickListener { onErrorClick() }
        getMainView(view).addView(states)
        stateView = states
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateView = null
    }

    /** The error view was tapped. */
    open fun onErrorClick() {
    }

    fun showLoading() = showState(R.id.bottomStatusLoading)

    fun hideLoading() = showState(0)

    fun showContent() = showState(0)

    fun showError() = showState(R.id.bottomStatusError)

    private fun showState(shownId: Int) {
        val states = stateView ?: return
        for (id in intArrayOf(R.id.bottomStatusLoading, R.id.bottomStatusError)) {
            states.findViewById<View>(id).visibility = if (id == shownId) View.VISIBLE else View.GONE
        }
    }
}
