package com.renvonex.middleware.listener

import androidx.viewpager.widget.ViewPager

/** A page change listener that only hears of the page selected. */
interface OnPageSelectedListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
