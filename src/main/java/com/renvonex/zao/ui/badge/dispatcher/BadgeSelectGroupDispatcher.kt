/*
 * Inflates and binds one badge-group row of a RecyclerView. Each bind builds a fresh
 * BadgeGroupAdapter for the row's grid and fills it with the group's badges, name and counts. Taps
 * inside the grid reach selFunc as a pair of group position and badge index.
 */
package com.renvonex.zao.ui.badge.dispatcher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.databinding.BbBadgeWallGroupItemBinding as BadgeWallGroupItemBinding
import app.common.main.ui.badge.BadgeGroupAdapter
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.bean.BadgeGroupItem
import com.renvonex.zao.R
import androidx.databinding.DataBindingUtil

class BadgeSelectGroupDispatcher(var mContext: Context?, selFunc1: ((groupIndex: Int, badgeIndex: Int) -> Unit)?) :
    ItemDispatcher(mContext) {
    /**
     * Holds only the adapter from the latest bindHolder call, because each bind replaces it.
     */
    lateinit var badgeGroupAdapter: BadgeGroupAdapter
    var selFunc: ((groupIndex: Int, badgeIndex: Int) -> Unit)? = selFunc1

    override fun createHolder(parent: ViewGroup): TitleHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bb_badge_wall_group_item, parent, false)
        return TitleHolder(view)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val binding: BadgeWallGroupItemBinding? =
            DataBindingUtil.bind(holder.itemView)
        // If binding is null, the holder is not a TitleHolder or data is not a BadgeGroupItem, the
        // row is left as it was.
        if (holder is TitleHolder && data is BadgeGroupItem && binding != null) {
            badgeGroupAdapter = BadgeGroupAdapter(context)
            badgeGroupAdapter.setOnItemClickListener {
                // position is captured at bind time, so the group index is the position this row
                // had when bound; it is the badge index from the inner adapter.
                selFunc?.invoke(position, it)
            }
            binding.gridview.adapter = badgeGroupAdapter
            badgeGroupAdapter.setBadges(data.badges)
            binding.groupNameTv.text = data.name
            binding.badgeGetTv.text = data.getCount.toString()
            binding.badgeTotalTv.text = data.totalCount.toString()
        }
    }

    inner class TitleHolder(view: View) : BaseViewHolder(view)
}
