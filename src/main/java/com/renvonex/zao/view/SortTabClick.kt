/*
 * Handles a tap on the composite tab. Position 0 always yields false, so the tab is redrawn from
 * its stored state, and then the price popup opens, where the sort is chosen.
 */
package com.renvonex.zao.view

import android.view.View
import android.widget.LinearLayout

class SortTabClick constructor(
  private val position: Int,
  private val layout: GoodsSearchSortLayout,
  private val container: LinearLayout
) : View.OnClickListener {
  override fun onClick(v: View?) {

    layout.sortList[position].apply {
      val isItemSelected = this.isSelected
      var isIsUp = this.isUp
      //状态变化
      if (isItemSelected) {
        isIsUp = !isIsUp
      }
      val result = if (position == 0) {
        false
      } else {
        isIsUp
      }
      layout.selItem(position, result)
      layout.showPop()
    }
  }

}
