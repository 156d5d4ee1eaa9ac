package com.renvonex.zao.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renvonex.middleware.util.DensityUtils

/**
 * Gaps between list items (sizes in dp): below each item of a vertical list, after each item of a
 * horizontal one, and split between the columns of a grid. The names are those the lists use.
 */
object DecorationUtils {

    /** [horizontal] px between columns (or items of a horizontal list), [vertical] px between rows. */
    class Space(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val manager = parent.layoutManager
            if (manager is LinearLayoutManager && manager !is GridLayoutManager && manager.orientation == RecyclerView.HORIZONTAL) {
                outRect.right = horizontal
                return
            }
            outRect.bottom = vertical
            val params = view.layoutParams
            val inColumn = (params is StaggeredGridLayoutManager.LayoutParams && !params.isFullSpan) ||
                (params is GridLayoutManager.LayoutParams && manager is GridLayoutManager && params.spanSize < manager.spanCount)
            if (inColumn) {
                outRect.left = horizontal / 2
                outRect.right = horizontal / 2
            }
        }
    }

    fun spaceDecoration(dp: Int): RecyclerView.ItemDecoration = DensityUtils.dp2px(dp).let { Space(it, it) }

    fun space(dp: Int) = spaceDecoration(dp)
    fun spacing(dp: Int) = spaceDecoration(dp)
    fun getSpacing(dp: Int) = spaceDecoration(dp)
    fun getSpaceDecoration(dp: Int) = spaceDecoration(dp)
    fun getDecoration(dp: Int) = spaceDecoration(dp)
    fun createDecoration(dp: Int) = spaceDecoration(dp)
    fun createItemDecoration(dp: Int) = spaceDecoration(dp)
    fun dividerDecoration(dp: Int) = spaceDecoration(dp)
    fun horizontalDecoration(dp: Int) = spaceDecoration(dp)
    fun defaultStaggeredItemDecoration(dp: Int) = spaceDecoration(dp)

    /** Rows [dp] apart, columns touching. */
    fun noSpace(dp: Int): RecyclerView.ItemDecoration = Space(0, DensityUtils.dp2px(dp))

    /** Columns [horizontalPx] px apart, rows [verticalDp] dp apart. */
    fun getDivider(horizontalPx: Int, verticalDp: Int): RecyclerView.ItemDecoration =
        Space(horizontalPx, DensityUtils.dp2px(verticalDp))

    object Divider {
        fun space(dp: Int) = spaceDecoration(dp)
    }

    val sizeDecoration = Size

    object Size {
        fun itemSpacing(dp: Int) = spaceDecoration(dp)
    }
}
