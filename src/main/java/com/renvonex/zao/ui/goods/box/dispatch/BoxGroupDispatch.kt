/*
 * Binds a BoxBean into a card and inflates one row per piece on every bind. The owner's page
 * status decides whether check marks show, and each piece's checkStatus picks the icon. The
 * dispatcher keeps no selection of its own, so a changed checkStatus shows only after that item is
 * bound again. Taps pass the group's adapter position and the piece index to both callbacks.
 */
package com.renvonex.zao.ui.goods.box.dispatch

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
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxBean

/**
 * A goods of the box with its pieces. Each piece shows its price and, while picking (page status
 * 1 or 2, or a piece's checkStatus 0, 1 or 2), whether it is picked or cannot be; a tap on a piece reports its group
 * and piece index to [setOnItemClick] and [setCheckCallback].
 */
class BoxGroupDispatch(context: Context) : ItemDispatcher(context) {
    /**
     * Applies to rows bound after it is set; rows already on screen keep their look until they are
     * bound again.
     */
    private var pageStatus = 0
    private var onItemClick: ((Int, Int) -> Unit)? = null
    private var checkCallback: ((Int, Int) -> Unit)? = null

    fun setPageStatus(status: Int) {
        pageStatus = status
    }

    fun setOnItemClick(click: (Int, Int) -> Unit) {
        onItemClick = click
    }

    fun setCheckCallback(callback: (Int, Int) -> Unit) {
        checkCallback = callback
    }

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_box_group_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val group = data as? BoxBean ?: return
        ImageLoaderHolder.with(context).load(group.logoUrl).placeholder(R.drawable.bb_default_photo)
            .into(view.findViewById<ImageView>(R.id.goodImg))
        view.findViewById<TextView>(R.id.goodNameTv).text = group.goodsName
        val pieces = view.findViewById<LinearLayout>(R.id.piecesLayout)
        // Holders are recycled, so piece rows left from an earlier group are removed first.
        pieces.removeAllViews()
        group.boxGoods?.forEachIndexed { index, good ->
            val row = LayoutInflater.from(context).inflate(R.layout.bb_box_good_item, pieces, false)
            row.findViewById<TextView>(R.id.priceTv).text = "¥" + ImageUrlUtils.formatPrice(good.price)
            // The first match wins: bookContent text, then "预售" when isBook, then the recycle
            // price when recyclable is 1, else blank.
            row.findViewById<TextView>(R.id.tagTv).text = when {
                !good.bookContent.isNullOrEmpty() -> good.bookContent
                good.isBook -> "预售"
                good.recyclable == 1 -> "可回收 ¥" + ImageUrlUtils.formatPrice(good.recyclePrice)
                else -> ""
            }
            val check = row.findViewById<ImageView>(R.id.checkIv)
            // Hidden only when the page status is 0 and checkStatus is negative; with page status
            // 0 and checkStatus 0 the mark still shows.
            check.visibility = if (pageStatus == 0 && good.checkStatus < 0) View.GONE else View.VISIBLE
            // checkStatus 1 shows the picked icon, 2 the bb_cart_unclick icon, and any other value
            // the normal icon.
            check.setImageResource(
                when (good.checkStatus) {
                    1 -> R.drawable.bb_pay_sel
                    2 -> R.drawable.bb_cart_unclick
                    else -> R.drawable.bb_pay_normal
                }
            )
            row.setOnClickListener {
                // Read at tap time rather than at bind time, so the position stays correct after
                // items move. It can be RecyclerView.NO_POSITION when the holder is no longer
                // bound.
                val groupIndex = holder.bindingAdapterPosition
                // onItemClick runs before checkCallback, and both get the same pair.
                onItemClick?.invoke(groupIndex, index)
                checkCallback?.invoke(groupIndex, index)
            }
            pieces.addView(row)
        }
    }
}
