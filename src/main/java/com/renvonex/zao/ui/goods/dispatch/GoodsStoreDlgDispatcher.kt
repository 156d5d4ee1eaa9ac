/*
 * Binds one channel row of the picker dialog from an inflated layout. The selection marks are kept
 * in the GoodsDetailBean given to setData. A tap marks only the tapped channel in that bean's
 * channels and redraws the whole adapter. Unless the channel is the platform's own and out of
 * stock, the tap also opens the buy URL and calls dismissFunc. If setData was never called, taps
 * leave every mark unchanged.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodChannelBean
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.ui.goods.GoodsUtils

/**
 * A shop of the channel picker: its name, price and (with [showStock]) stock. A tap picks it; a
 * shop that has the goods then opens at once and [dismissFunc] closes the picker.
 */
class GoodsStoreDlgDispatcher(
    context: Context,
    private val fmtSecond: String,
    private val showStock: Boolean,
    private val dismissFunc: () -> Unit
) : ItemDispatcher(context) {
    private var detail: GoodsDetailBean? = null

    fun setData(bean: GoodsDetailBean) {
        detail = bean
    }

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_goods_store_dlg_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val channel = data as? GoodChannelBean ?: return
        // Only the own-stock channel with stock exactly 0 counts as sold out; another channel with
        // stock 0 still opens.
        val soldOut = channel.type == "自营" && channel.stock == 0
        view.findViewById<TextView>(R.id.storeNameTv).text = channel.type
        // A null price leaves the sign followed directly by fmtSecond.
        view.findViewById<TextView>(R.id.storePriceTv).text = "¥${channel.price ?: ""}$fmtSecond"
        view.findViewById<TextView>(R.id.storeStockTv).text = when {
            // With showStock off the stock text is empty even when sold out, though taps are still
            // held back.
            !showStock -> ""
            soldOut -> "库存不足"
            else -> "有货"
        }
        view.findViewById<ImageView>(R.id.chooseIv).setImageResource(if (channel.isChoose) R.drawable.bb_pay_sel else R.drawable.bb_pay_normal)
        view.setOnClickListener {
            // The identity check chooses this exact object, even if another channel has equal
            // fields.
            detail?.channels?.forEach { it.isChoose = it === channel }
            // Redrawing every row lets the previously chosen channel lose its mark.
            adapter.notifyDataSetChanged()
            // A sold-out tap still moves the selection but keeps the dialog open and opens
            // nothing.
            if (!soldOut) {
                GoodsUtils.openBuyUrl(context, channel)
                dismissFunc()
            }
        }
    }
}
