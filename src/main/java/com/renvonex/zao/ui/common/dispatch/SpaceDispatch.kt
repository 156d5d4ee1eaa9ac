/*
 * Provides blank spacer rows: a plain View of the given pixel height that spans the full width and
 * has nothing to bind. The class is open, so other dispatchers can extend it.
 */
package com.renvonex.zao.ui.common.dispatch

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils

/** An empty full-width row [height] px high. */
open class SpaceDispatch(context: Context, private val height: Int = DensityUtils.dp2px(60)) : ItemDispatcher(context) {

    /**
     * The default height is 60dp converted to pixels, so a caller must pass pixels, not dp.
     */
    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(View(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        })

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
    }

    override fun isFullScreen(): Boolean = true
}
