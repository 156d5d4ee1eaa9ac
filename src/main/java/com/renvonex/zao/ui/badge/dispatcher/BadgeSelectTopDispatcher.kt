/*
 * Draws the picker's top row for the badge at groupIndex and badgeIndex of the bound
 * BadgeWallBean. The owner of this dispatcher sets both indices before the row is rebound.
 */
package com.renvonex.zao.ui.badge.dispatcher

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.bean.BadgeWallBean
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R

/** The top row of the badge picker: the badge picked so far ([groupIndex], [badgeIndex]). */
class BadgeSelectTopDispatcher(context: Context) : ItemDispatcher(context) {
    /**
     * -1 means nothing is picked; getOrNull(-1) gives null, so bindHolder returns without drawing.
     */
    var groupIndex = -1
    var badgeIndex = -1

    override fun createHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bb_badge_select_top, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // A missing wall, group or badge leaves the row as it last was.
        val badge = (data as? BadgeWallBean)?.badgeGroups?.getOrNull(groupIndex)?.badges?.getOrNull(badgeIndex) ?: return
        ImageLoaderHolder.with(context).load(badge.image).into(holder.itemView.findViewById<ImageView>(R.id.badgeIv))
        holder.itemView.findViewById<TextView>(R.id.badgeNameTv).text = badge.name
    }
}
