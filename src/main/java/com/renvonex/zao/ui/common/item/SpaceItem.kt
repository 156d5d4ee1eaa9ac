/*
 * Provides a blank full-width row whose height, in pixels, is fixed at construction; the view is a
 * bare View with no content, so binding does nothing.
 */
package com.renvonex.zao.ui.common.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher

/** A blank full-width row [height] px high. */
class SpaceItem(context: Context, private val height: Int) : ItemDispatcher(context) {

    /**
     * Uses the parent's context, and the width always matches the parent.
     */
    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) })

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
    }

    override fun isFullScreen() = true
}
