/*
 * Links a sort bar inside the list to an outer GoodsSortLayout, so that picking a sort in either
 * one copies its sort list and selected bean into the other. Each pick is passed to the shared
 * SortChangeListener as a sort code and a direction. Positions 0, 1 and 3 map to codes 1, 2 and 4,
 * and any other position maps to 3. The direction is 1 when isUp is true and 2 otherwise.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.base.SortChangeListener
import com.renvonex.zao.databinding.BbRecommendChooseLayoutBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.view.GoodsSortLayout

class RecommendChooseDispatcher(var mContext : Context, var sortLayout: GoodsSortLayout,var listener : SortChangeListener) : BindingItemPatch<BbRecommendChooseLayoutBinding, Any>(mContext) {
    override val layoutId: Int
        get() =  R.layout.bb_recommend_choose_layout

    override fun bindHolder(
        binding: BbRecommendChooseLayoutBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any
    ) {
        // The in-list bar starts from the outer layout's current state, so both show the same
        // selection before any tap.
        binding.chooseView.setSortData(sortLayout.sortList, sortLayout.ziXuanBean)
        // keep the in-list sort bar and the outer sort layout in sync
        sortLayout.setSelSortFunc {position, isUp ->
            binding.chooseView.setSortData(sortLayout.sortList, sortLayout.ziXuanBean)
            when (position) {
                0 -> {
                    // From the outer layout, position 0 sends direction 0.
                    listener.onSortChange(1, 0)
                }
                1 -> {
                    listener.onSortChange(2,if (isUp) 1 else 2)
                }
                3 -> {
                    listener.onSortChange(4,if (isUp) 1 else 2)
                }
                else -> {
                    listener.onSortChange(3,if (isUp) 1 else 2)
                }
            }
        }

        // This is the mirror path: the in-list bar's state is pushed out to the outer layout. For
        // example, a tap on position 3 with isUp false reports onSortChange(4, 2).
        binding.chooseView.setSelSortFunc {position, isUp ->
            sortLayout.setSortData(binding.chooseView.sortList, binding.chooseView.ziXuanBean)
            when (position) {
                0 -> {
                    // From the in-list bar, position 0 sends direction 2, unlike the outer-layout
                    // path, which sends 0.
                    listener.onSortChange(1, 2)
                }
                1 -> {
                    listener.onSortChange(2, if (isUp) 1 else 2)
                }
                3 -> {
                    listener.onSortChange(4, if (isUp) 1 else 2)
                }
                else -> {
                    listener.onSortChange(3, if (isUp) 1 else 2)
                }
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

}
