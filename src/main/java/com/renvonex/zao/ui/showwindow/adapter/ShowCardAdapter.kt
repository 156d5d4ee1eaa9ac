/*
 * Adapter for an article's goods cards. refreshData swaps in a new list, and the item count
 * follows it. Each holder shows the goods image, the name and a "¥"-prefixed formatted price. A
 * tap calls click first, then opens the goods detail under pageName.
 */
package com.renvonex.zao.ui.showwindow.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.zw.richeditor.bean.RichEditCardInfo

/** The goods cards of an article, in a row; a tap opens the goods (and tells [click]). */
class ShowCardAdapter(
    private val context: Context,
    private val click: ((Int, RichEditCardInfo) -> Unit)?,
    private val pageName: String?
) : RecyclerView.Adapter<BaseViewHolder>() {
    private var cards: List<RichEditCardInfo> = emptyList()

    /**
     * Does not notify the adapter; the caller must trigger a redraw for the new cards to show.
     */
    fun refreshData(list: List<RichEditCardInfo>) {
        cards = list
    }

    override fun getItemCount() = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_show_goods_item, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val card = cards[position]
        ImageLoaderHolder.with(context).load(card.goodsImg).into(holder.getView(R.id.goodsIv) as ImageView)
        (holder.getView(R.id.goodsNameTv) as TextView).text = card.goodsName
        (holder.getView(R.id.goodsPriceTv) as TextView).text = "¥${ImageUrlUtils.formatPrice(card.goodsPrice)}"
        // click may be null and is then skipped; it runs before the goods page opens and gets the
        // position as bound.
        holder.itemView.setOnClickListener {
            click?.invoke(position, card)
            ActivityNavigator.openGoodsDetail(context, card.goodsId, pageName)
        }
    }
}
