package com.renvonex.zao.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvonex.zao.R

/**
 * The goods list's sort bar: sort tabs (综合, 销量, 价格 unless [setSortData] gives others) and,
 * where the page gives one ([setSortData]), a 自营 toggle after them. Tapping a tab selects it, or flips its direction when it is already
 * selected (the first tab and tabs without [SortItem.hasDirection] have none); [selSortFunc]
 * then gets the tab's position and whether it sorts upwards. The toggle reports position
 * sortList.size and whether it is on.
 */
class GoodsSortLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** One tab of the bar ([view] is unused: each bar keeps its own views). */
    class SortItem(
        var view: View?,
        var isSelected: Boolean,
        var isUp: Boolean,
        var text: String,
        var hasDirection: Boolean = true
    )

    @set:JvmName("selSortFuncValue")
    var selSortFunc: ((Int, Boolean) -> Unit)? = null

    fun setSelSortFunc(func: (Int, Boolean) -> Unit) {
        selSortFunc = func
    }

    var sortList: ArrayList<SortItem> = arrayListOf(
        SortItem(null, true, false, "综合"),
        SortItem(null, false, false, "销量"),
        SortItem(null, false, false, "价格")
    )

    /** The 自营 toggle; null when the bar has none. */
    var ziXuanBean: SortItem? = null

    init {
        orientation = HORIZONTAL
        render()
    }

    fun setSortData(list: ArrayList<SortItem>, ziXuan: SortItem? = null) {
        sortList = list
        ziXuanBean = ziXuan
        render()
    }

    private fun render() {
        removeAllViews()
        sortList.forEachIndexed { i, item ->
            addItem(item.text + arrow(i, item), item.isSelected) {
                if (item.isSelected) {
                    item.isUp = i != 0 && item.hasDirection && !item.isUp
                } else {
                    sortList.forEach { it.isSelected = false }
                    item.isSelected = true
                    item.isUp = false
                }
                render()
                selSortFunc?.invoke(i, item.isUp)
            }
        }
        ziXuanBean?.let { toggle ->
            addItem(toggle.text, toggle.isSelected) {
                toggle.isSelected = !toggle.isSelected
                render()
                selSortFunc?.invoke(sortList.size, toggle.isSelected)
            }
        }
    }

    private fun arrow(i: Int, item: SortItem) = when {
        i == 0 || !item.isSelected || !item.hasDirection -> ""
        item.isUp -> " ↑"
        else -> " ↓"
    }

    private fun addItem(label: String, on: Boolean, click: () -> Unit) {
        val tv = TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, if (on) R.color.color_0d59eb else R.color.color_4F5663))
            setOnClickListener { click() }
        }
        addView(tv, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }
}
