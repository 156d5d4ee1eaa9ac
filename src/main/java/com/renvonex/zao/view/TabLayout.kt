package com.renvonex.zao.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R

/**
 * A scrolling row of tab titles. Tapping a tab selects it and hands it to the function set by
 * [setOnTabClickFunc]; pages select their tab with [selectTab] when their pager moves.
 */
class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context)
    private var tabs: List<TabTitleBean> = emptyList()
    private var onTabClick: ((TabTitleBean) -> Unit)? = null
    private var tabWidth = 0
    private var selected = -1

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTabTitles(titles: List<String>) = setTabData(titles.mapIndexed { i, title -> TabTitleBean(title, i) })

    fun setTitles(titles: List<String>) = setTabTitles(titles)

    fun setTabs(titles: List<String>) = setTabTitles(titles)

    fun setTabData(data: List<TabTitleBean>) {
        tabs = data
        row.removeAllViews()
        data.forEachIndexed { i, tab ->
            tab.index = i
            val item = TextView(context).apply {
                text = tab.title
                gravity = Gravity.CENTER
                setPadding(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0)
                setOnClickListener {
                    selectTab(i)
                    onTabClick?.invoke(tab)
                }
            }
            row.addView(item, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        applyTabWidth()
        val current = selected
        selected = -1
        selectTab(if (current in data.indices) current else 0)
    }

    fun setOnTabClickFunc(func: (TabTitleBean) -> Unit) {
        onTabClick = func
    }

    /** Marks the tab at [pos] as selected (a position out of range selects none). */
    fun selectTab(pos: Int) {
        selected = pos
        for (i in 0 until row.childCount) {
            (row.getChildAt(i) as TextView).apply {
                val on = i == pos
                setTextColor(ContextCompat.getColor(context, if (on) R.color.color_0d59eb else R.color.color_4F5663))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (on) 16f else 15f)
                typeface = if (on) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
        row.getChildAt(pos)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
    }

    fun setCurrentTab(pos: Int) = selectTab(pos)

    fun getTabTitle(pos: Int): String? = tabs.getOrNull(pos)?.title

    /** The tabs share [width] px equally. */
    fun setTabWidth(width: Int) {
        tabWidth = width
        applyTabWidth()
    }

    /** The tabs take their context from the view; kept for the pages that hand it over. */
    fun setContext(context: Context) {
    }

    private fun applyTabWidth() {
        if (tabWidth <= 0 || row.childCount == 0) return
        for (i in 0 until row.childCount) {
            row.getChildAt(i).layoutParams.width = tabWidth / row.childCount
        }
        row.requestLayout()
    }
}
