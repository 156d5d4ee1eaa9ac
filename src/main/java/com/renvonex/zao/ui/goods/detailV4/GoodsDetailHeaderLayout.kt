package com.renvonex.zao.ui.goods.detailV4

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.renvonex.middleware.util.DensityUtils

/**
 * The goods page's title bar over the pictures: back on the left, collect and share on the
 * right, light over the pictures ([setStatusBar] true) and dark once the page scrolled.
 */
class GoodsDetailHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val backTv = icon("〈", Gravity.START).apply { setOnClickListener { (context as? Activity)?.onBackPressed() } }
    private val collectTv = icon("☆", Gravity.END, DensityUtils.dp2px(44))
    private val shareTv = icon("⇪", Gravity.END)

    private fun icon(text: String, gravity: Int, endMargin: Int = 0) = TextView(context).also {
        it.text = text
        it.textSize = 20f
        it.gravity = Gravity.CENTER
        addView(it, LayoutParams(DensityUtils.dp2px(44), LayoutParams.MATCH_PARENT, gravity or Gravity.CENTER_VERTICAL).apply {
            marginEnd = endMargin
        })
    }

    fun setMTabBackGround(colorRes: Int) = setBackgroundResource(colorRes)

    /** Light icons over the pictures when [overPictures], dark ones on the white bar. */
    fun setStatusBar(overPictures: Boolean) {
        val color = if (overPictures) Color.WHITE else Color.BLACK
        listOf(backTv, collectTv, shareTv).forEach { it.setTextColor(color) }
    }

    fun setCollectClick(click: () -> Unit) = collectTv.setOnClickListener { click() }

    fun setShareClick(click: () -> Unit) = shareTv.setOnClickListener { click() }
}
