// Stand-in for com.vova.android.view.mutiplypage.QuickPageNoSaveFragmentAdapter (vova "mutiplypage"
// view library, served by no registry): the called members only.
package com.vova.android.view.mutiplypage

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * A ViewPager adapter whose pages are fragments made by [factory] for each position and not kept
 * or restored: each page is made anew when shown again. The page count is set with [setPageCount].
 */
open class QuickPageNoSaveFragmentAdapter(
    fragmentManager: FragmentManager,
    private val factory: (position: Int) -> Fragment?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var pageCount = 0

    fun setPageCount(count: Int) {
        pageCount = count
    }

    override fun getCount(): Int = pageCount

    override fun getItem(position: Int): Fragment = factory(position) ?: Fragment()

    override fun saveState(): Parcelable? = null
}
