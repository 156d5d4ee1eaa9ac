// Stand-in for com.vova.android.view.mutiplypage.QuickPageFragmentAdapter (vova "mutiplypage" view
// library, served by no registry): the called members only.
package com.vova.android.view.mutiplypage

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A ViewPager adapter whose pages are fragments made by [factory] for each position; the page
 * count is set with [setCount]. Only the current page is resumed.
 */
open class QuickPageFragmentAdapter(
    fragmentManager: FragmentManager,
    private val factory: (position: Int) -> Fragment?
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var pageCount = 0
    private val pages = HashMap<Int, Fragment>()
    private var current: Fragment? = null

    fun setCount(count: Int) {
        pageCount = count
    }

    fun setPageCount(count: Int) {
        pageCount = count
    }

    fun getPageCount(): Int = pageCount

    override fun getCount(): Int = pageCount

    override fun getItem(position: Int): Fragment = factory(position) ?: Fragment()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        super.destroyItem(container, position, item)
        pages.remove(position)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        current = item as? Fragment
    }

    /** The page shown now. */
    @JvmName("currentFragmentOf")
    fun getCurrentFragment(): Fragment? = current

    val currentFragment: Fragment?
        @JvmName("currentFragmentValue") get() = current

    /** The page at [position], if it exists. */
    fun getFragment(position: Int): Fragment? = pages[position]
}
