/*
 * Blocks swipe paging while locked by refusing to intercept or handle touches, which leaves the
 * pages their touches.
 */
package com.renvonex.zao.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A [ViewPager] whose swiping can be locked ([setScrollLock]); paging by code still works. */
class MovieTabViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var scrollLock = false

    fun setScrollLock(lock: Boolean) {
        scrollLock = lock
    }

    /**
     * False while locked, so touches go on to the pages; setCurrentItem does not pass through
     * here.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !scrollLock && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = !scrollLock && super.onTouchEvent(ev)
}
