// Stand-in for com.vova.android.view.mutiplypage.QuickPageAdapter (vova "mutiplypage" view library,
// served by no registry): the called members only.
package com.vova.android.view.mutiplypage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A ViewPager adapter showing one page per item of [getData], each inflated from [layoutId] and
 * filled by [bind] (item, page view, position).
 */
open class QuickPageAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private val bind: (data: T, view: View, position: Int) -> Unit
) : PagerAdapter() {

    private var items: List<T> = ArrayList()

    fun setData(list: List<T>?) {
        items = list ?: ArrayList()
    }

    fun setDataList(list: List<T>?) = setData(list)

    fun getData(): List<T> = items

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layoutId, container, false)
        bind(items[position], view, position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
