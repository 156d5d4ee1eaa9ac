/*
 * Builds the header in code: a 32 dp search box with 15 dp side margins over a white
 * ColorDrawable. The page sets that drawable's opacity with setAlpha, starting from 0.
 */
package com.renvonex.zao.view.header

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.R

/** The mall's header: a search box that opens the search page, over a white background that fades in with the scroll. */
class CommonHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val searchTv = TextView(context).apply {
        id = R.id.headerSearchTv
        text = context.getString(R.string.home_search_hint)
        gravity = Gravity.CENTER_VERTICAL
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(ContextCompat.getColor(context, R.color.color_4F5663))
        setBackgroundResource(R.drawable.bb_search_box)
        setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0)
    }

    init {
        // Starts fully clear, so only the search box shows until setAlpha raises it.
        background = ColorDrawable(Color.WHITE).apply { alpha = 0 }
        val margin = DensityUtils.dp2px(15)
        addView(searchTv, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(32), Gravity.CENTER_VERTICAL).apply {
            leftMargin = margin
            rightMargin = margin
        })
    }

    /**
     * Each call replaces the box's click listener.
     */
    fun setSearchFunc(func: () -> Unit) = searchTv.setOnClickListener { func() }

    /** The background's opacity, 0 (clear) to 255. */
    fun setAlpha(alpha: Int) {
        // Changes only the background drawable, not the view's own alpha. For example, 128 gives
        // about half-opaque white behind the box.
        background.alpha = alpha
    }
}
