/*
 * Builds the bar in code from three text labels, which label adds to the frame as they are
 * created: back at the start, the title centred and the action at the end.
 */
package com.renvonex.zao.view.header

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R

/**
 * A page's title bar: a back button on the left (goes back unless the page sets [setLeftClick]),
 * the title in the middle and an optional text action on the right.
 */
class TitleHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val leftTv = label(Gravity.START or Gravity.CENTER_VERTICAL, 20f).apply {
        text = "〈"
        // Does nothing when the context is not an Activity.
        setOnClickListener { (context as? Activity)?.onBackPressed() }
    }
    private val titleTv = label(Gravity.CENTER, 17f)
    /**
     * Hidden until setRightText gets a non-empty text or setRightTvShow(true) is called.
     */
    private val rightTv = label(Gravity.END or Gravity.CENTER_VERTICAL, 14f).apply { visibility = GONE }

    var title: String?
        get() = titleTv.text?.toString()
        set(value) {
            titleTv.text = value
        }

    /**
     * Renamed on the JVM because the title property's setter already takes setTitle there; Java
     * callers use updateTitle.
     */
    @JvmName("updateTitle")
    fun setTitle(title: String?) {
        this.title = title
    }

    private fun label(gravity: Int, sp: Float) = TextView(context).also {
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        it.setTextColor(ContextCompat.getColor(context, R.color.color_4F5663))
        // Centres the text inside the label; the gravity argument places the label itself in the
        // frame.
        it.gravity = Gravity.CENTER
        it.setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0)
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity))
    }

    /**
     * Replaces the default back action.
     */
    fun setLeftClick(click: () -> Unit) = leftTv.setOnClickListener { click() }

    fun setOnLeftClick(click: () -> Unit) = setLeftClick(click)

    fun setRightClick(click: () -> Unit) = rightTv.setOnClickListener { click() }

    fun setOnRightClick(click: () -> Unit) = setRightClick(click)

    /** Shows [text] as the right action (an empty text hides it). */
    fun setRightText(text: String?) {
        rightTv.text = text
        // Null or empty text hides the action; setRightTvShow can still force it visible.
        rightTv.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setRightColor(color: Int) = rightTv.setTextColor(color)

    fun setRightTvShow(show: Boolean) {
        rightTv.visibility = if (show) VISIBLE else GONE
    }
}
