/*
 * Binds a list item that holds its own BrandSortLayout and keeps it mirrored with the outer
 * BrandSortLayout given to the constructor. Each bind copies the outer bar's sortList and
 * ziXuanBean into the item's bar. It then installs a selection callback on each bar. Each callback
 * pushes the tapped bar's data into the other bar and reports the selected position to the
 * SortChangeListener.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.base.SortChangeListener
import com.renvonex.zao.databinding.BbBrandChooseLayoutBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.view.BrandSortLayout

class BrandChooseDispatcher(
        var mContext: Context,
        var sortLayout: BrandSortLayout,
        var listener: SortChangeListener,
) :
        BindingItemPatch<BbBrandChooseLayoutBinding, Any>(mContext) {
    override val layoutId: Int = R.layout.bb_brand_choose_layout
    /**
     * Holds the item's BrandSortLayout from the most recent bind and is overwritten on every bind.
     */
    var sortLayoutBinding: BrandSortLayout? = null

    override fun bindHolder(binding: BbBrandChooseLayoutBinding,
                            holder: RecyclerView.ViewHolder, position: Int, data: Any) {

        sortLayoutBinding = binding.sortLayout
        // Seeding here lets a freshly bound holder show the outer bar's current selection before
        // any tap. Each bind also replaces the outer bar's callback, so only the newest binding
        // receives its updates.
        binding.sortLayout.setSortData(sortLayout.sortList, sortLayout.ziXuanBean)
        // keep the item's sort bar in step with the outer one and report the change
        sortLayout.setSelSortFunc { pos, isUp ->
            binding.sortLayout.setSortData(sortLayout.sortList, sortLayout.ziXuanBean)
            // Position 0 reports -1 with the screen y of the bar's bottom edge, so a top at 400
            // and a height of 120 give 520. Position 1 reports 2, and any other position,
            // including 2, reports 4; both send 1 for up and 2 for down. Position 3 reports -4,
            // -1.
            when (pos) {
                0 -> {
                    val location = IntArray(2)
                    sortLayout.getLocationOnScreen(location)
                    val y = location[1] + sortLayout.height
                    listener.onSortChange(-1, y)
                }
                1 -> {

                    listener.onSortChange(2, if (isUp) 1 else 2)
                }
                3 -> {

                    listener.onSortChange(-4, -1)
                }
                else -> {

                    listener.onSortChange(4, if (isUp) 1 else 2)
                }
            }

        }

        // keep the outer sort bar in step with the item's one and report the change
        binding.sortLayout.setSelSortFunc { pos, isUp ->
            sortLayout.setSortData(binding.sortLayout.sortList, binding.sortLayout.ziXuanBean)
            // Uses the same mapping as the outer callback, but y is measured on the item's bar, so
            // it follows whichever bar was tapped.
            when (pos) {
                0 -> {
                    val location = IntArray(2)
                    binding.sortLayout.getLocationOnScreen(location)
                    val y = location[1] + binding.sortLayout.height
                    listener.onSortChange(-1, y)
                }
                1 -> {

                    listener.onSortChange(2, if (isUp) 1 else 2)
                }
                3 -> {

                    listener.onSortChange(-4, -1)
                }
                else -> {

                    listener.onSortChange(4, if (isUp) 1 else 2)
                }
            }

        }
    }

    /**
     * Reports true to BindingItemPatch for this item.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

}
