/*
 * Renders a ranking as a title and a strip of goods cells inflated anew on each bind, and routes
 * taps to the list page. BoxCardItemBinder reuses it with asCard set, which changes how many goods
 * are shown and the column span. The optional onClick receives the list name before navigation
 * starts.
 */
package com.renvonex.zao.ui.goods.box.collection2.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.UserBoxRespV2
import com.renvonex.zao.utils.RouteConstants

/**
 * A named list of the market (a ranking) across the page with its first goods; a tap opens the
 * whole list. As a card ([asCard]) it takes one column and shows the first goods only.
 */
open class BoxRankItemBinder(
    context: Context,
    private val asCard: Boolean = false,
    private val onClick: ((String) -> Unit)? = null
) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_box_rank_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        // Binding stops without touching the views when the holder is null or the data is not a
        // BoxRank.
        val view = holder?.itemView ?: return
        val rank = data as? UserBoxRespV2.BoxRank ?: return
        view.findViewById<TextView>(R.id.titleTv).text = rank.listName
        val goods = view.findViewById<LinearLayout>(R.id.goodsLayout)
        // Holders are recycled, so the strip is emptied first; otherwise cells from a previously
        // bound rank would pile up.
        goods.removeAllViews()
        // With 5 goods, a full-width rank shows 3 cells and a card shows 1; fewer goods show all
        // of them.
        rank.goods.orEmpty().take(if (asCard) 1 else 3).forEach { good ->
            val cell = LayoutInflater.from(context).inflate(R.layout.bb_box_rank_good, goods, false)
            ImageLoaderHolder.with(context).load(good.logoUrl).placeholder(R.drawable.bb_default_photo)
                .into(cell.findViewById<ImageView>(R.id.goodImg))
            cell.findViewById<TextView>(R.id.goodPriceTv).text = "¥" + ImageUrlUtils.formatPrice(good.price)
            goods.addView(cell)
        }
        // The listener is replaced on every bind, so it always captures the rank currently bound.
        view.setOnClickListener { open(it, rank) }
    }

    private fun open(view: View, rank: UserBoxRespV2.BoxRank) {
        // A null list name is reported as an empty string.
        onClick?.invoke(rank.listName.orEmpty())
        // Both listCode and listName go to the list route as string extras.
        ActivityNavigator.common(RouteConstants.boxConsignListType())
            .withString("listCode", rank.listCode).withString("listName", rank.listName)
            .navigation(view.context)
    }

    /**
     * Spans the full width unless shown as a card.
     */
    override fun isFullScreen(): Boolean = !asCard
}
