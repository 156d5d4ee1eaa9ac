/*
 * Gives a ViewPager a fixed number of photo pages; each page's fragment is built by the factory
 * from its position, and only the current page is resumed.
 */
package com.renvonex.middleware.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages of the photo viewer: [count] fragments made by [factory]. */
class PhotoPagerAdapter(
    private val count: Int,
    fragmentManager: FragmentManager,
    private val factory: (position: Int) -> Fragment
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = count

    override fun getItem(position: Int): Fragment = factory(position)
}
