/*
 * Handles a tap on a plain sort tab. Tapping a selected tab flips its direction, while a first tap
 * keeps the stored one. It then redraws the tab, sends (position, up) to selSortFunc and clears
 * the composite tab.
 */
package com.renvonex.zao.view

import android.view.View
import android.widget.LinearLayout

class SortItemClick constructor(
  private val position: Int,
  private val layout: GoodsSearchSortLayout,
  private val container: LinearLayout
) : View.OnClickListener {
  override fun onClick(v: View?) {
    layout.sortList[position].apply {
      val isItemSelected = this.isSelected
      var isIsUp = this.isUp
      if (isItemSelected) {
        isIsUp = !isIsUp
      }
      val result = if (position == 0) {
        false
      } else {
        isIsUp
      }
      layout.selItem(position, result)
      //排序回调
      layout.selSortFunc?.invoke(position, result)
      layout.setZhTab(-1, false)
    }
  }
}
