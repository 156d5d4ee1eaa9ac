/*
 * Wraps children into rows at the inner width. While collapsed, onMeasure hides every child that
 * would fall on a row past maxLines, and onLayout skips those children. The last child still shown
 * becomes the "more" view through changeEndView. Tapping it sets expanded, which stays true, and
 * measures again with every child visible.
 */
package com.renvonex.zao.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R

/**
 * Lays its children out in wrapping rows. With more than [maxLines] rows, the last child that
 * fits is turned into a "more" button ([setChangeEndView] with true); tapping it shows all rows.
 */
class FlexLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val maxLines: Int
    private val spacing = DensityUtils.dp2px(context, 8)
    private var changeEndView: ((View, Boolean) -> Unit)? = null
    private var expanded = false
    private var endView: View? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.FlexLayout)
        // Two rows unless the maxLine attribute says otherwise.
        maxLines = array.getInt(R.styleable.FlexLayout_maxLine, 2)
        array.recycle()
    }

    /** [change] shows a child as the "more" button (true) or as itself (false). */
    fun setChangeEndView(change: (View, Boolean) -> Unit) {
        changeEndView = change
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var lines = 1
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var lastFitting: View? = null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Measured before the wrap test, which needs its width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // lineWidth already holds each placed child's trailing spacing. Say spacing is 24 px
            // and the inner width is 300: two 100 px children reach 248, and a third would need
            // 348, so it wraps. onLayout makes the same test.
            if (lineWidth > 0 && lineWidth + child.measuredWidth > width - paddingLeft - paddingRight) {
                lines++
                height += lineHeight + spacing
                lineWidth = 0
                lineHeight = 0
            }
            // After the first hidden child, lines stops growing: lineWidth stays 0, so no later
            // child can wrap.
            if (!expanded && lines > maxLines) {
                child.visibility = GONE
                continue
            }
            child.visibility = VISIBLE
            lastFitting = child
            lineWidth += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        height += lineHeight
        val end = if (!expanded && lines > maxLines) lastFitting else null
        // Runs only when the chosen child changes. The old one is shown as itself again and the
        // new one is marked. On expanding, end is null, so the old one is restored.
        if (end != endView) {
            endView?.let { changeEndView?.invoke(it, false) }
            endView = end
            end?.let { view ->
                changeEndView?.invoke(view, true)
                view.setOnClickListener {
                    expanded = true
                    requestLayout()
                }
            }
        }
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            if (x > paddingLeft && x + child.measuredWidth > r - l - paddingRight) {
                x = paddingLeft
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
