/*
 * Holds a list of sub-tab titles and shows each name in one bb_home_order_item cell; the list is
 * refilled through setData or its alias update.
 */
package com.renvonex.zao.ui.home.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.renvonex.zao.R
import com.renvonex.zao.bean.HomeCategoryTitleInfo

/** The grid of a top tab's sub-tab names, to jump to one of them. */
class HomeRecommendOrderAdapter : BaseAdapter() {

    private var tabs: List<HomeCategoryTitleInfo> = emptyList()

    fun setData(list: List<HomeCategoryTitleInfo>?) {
        // A null list clears the grid instead of keeping the old tabs.
        tabs = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun update(list: List<HomeCategoryTitleInfo>?) = setData(list)

    override fun getCount() = tabs.size

    override fun getItem(position: Int) = tabs[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell is reused as it is, and the layout's root must be a TextView or the cast
        // fails.
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.bb_home_order_item, parent, false)
        (view as TextView).text = tabs[position].name
        return view
    }
}
