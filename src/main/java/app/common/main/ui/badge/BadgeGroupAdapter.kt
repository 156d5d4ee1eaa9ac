/*
 * Shows a list of BadgeItem in grid cells: setBadges swaps in a new list and redraws, and getView
 * fills each cell with the badge's image, name, dimming and frame, and wires a tap to the listener
 * given to setOnItemClickListener, passing the cell's position.
 */
package app.common.main.ui.badge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.renvonex.middleware.bean.BadgeItem
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.zao.R

/**
 * The badges of one group in a grid: badges not got are dimmed, the picked one is framed; a tap
 * reports the badge's index.
 */
class BadgeGroupAdapter(private val context: Context) : BaseAdapter() {
    private var badges: List<BadgeItem> = emptyList()
    private var onItemClick: ((Int) -> Unit)? = null

    fun setBadges(list: List<BadgeItem>?) {
        // A null list counts as empty, so getCount is 0 and the grid draws no cells.
        badges = list ?: emptyList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun getCount() = badges.size

    override fun getItem(position: Int) = badges[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, so every property below is set on both
        // branches; setting the background to 0, for example, clears a frame left from the badge
        // the cell showed before.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.bb_badge_item, parent, false)
        val badge = badges[position]
        val icon = view.findViewById<ImageView>(R.id.badgeIv)
        ImageLoaderHolder.with(context).load(badge.image).into(icon)
        icon.alpha = if (badge.get) 1f else 0.3f
        view.setBackgroundResource(if (badge.isSelect) R.drawable.shape_grade_bg else 0)
        view.findViewById<TextView>(R.id.badgeNameTv).text = badge.name
        // The lambda captures this cell's position, and a tap before any listener is set does
        // nothing.
        view.setOnClickListener { onItemClick?.invoke(position) }
        return view
    }
}
