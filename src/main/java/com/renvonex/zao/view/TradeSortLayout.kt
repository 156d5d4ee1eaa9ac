package com.renvonex.zao.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvonex.zao.R

/**
 * A bar of sort tabs named by android:entries. Tapping a tab selects it, or flips its direction
 * when it is selected already; [setSelSortFunc] gets the tab's position and whether it sorts
 * upwards. The first tab starts selected.
 */
class TradeSortLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titles: List<CharSequence> = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries)).run {
        val entries = getTextArray(0)?.toList() ?: emptyList()
        recycle()
        entries
    }
    private var selected = 0
    private var up = false
    private val marked = HashSet<Int>()
    private var selSortFunc: ((Int, Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        render()
    }

    fun setSelSortFunc(func: (Int, Boolean) -> Unit) {
        selSortFunc = func
    }

    /** Shows tab [pos] as on (e.g. a filter in use), sorting upwards when [isUp]. */
    fun setTabState(pos: Int, isUp: Boolean) {
        marked.add(pos)
        if (pos == selected) up = isUp
        render()
    }

    fun unSelTab(pos: Int) {
        marked.remove(pos)
        if (pos == selected) selected = -1
        render()
    }

    private fun render() {
        removeAllViews()
        titles.forEachIndexed { i, title ->
            val on = i == selected || i in marked
            addView(TextView(context).apply {
                text = if (i == selected) "$title${if (up) " ↑" else " ↓"}" else title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(ContextCompat.getColor(context, if (on) R.color.color_0d59eb else R.color.color_4F5663))
                setOnClickListener {
                    up = if (i == selected) !up else false
                    selected = i
                    render()
                    selSortFunc?.invoke(i, up)
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}
