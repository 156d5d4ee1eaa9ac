/*
 * Binds a MoreChannel into the shop picker's row layout. It shows the name and the price with the
 * fmtSecond suffix, an empty stock text and always the unselected mark, and it passes the tapped
 * row's adapter position to click.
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
import com.renvonex.zao.bean.MoreChannel

/** A way to get the goods in the channel list: its name and price; a tap reports its position. */
class GoodsStoreZyDlgDispatcher(context: Context, private val fmtSecond: String, private val click: (Int) -> Unit) :
    ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_goods_store_dlg_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val channel = data as? MoreChannel ?: return
        view.findViewById<TextView>(R.id.storeNameTv).text = channel.channelName
        view.findViewById<TextView>(R.id.storePriceTv).text = "¥${channel.price ?: ""}$fmtSecond"
        // Stock text and mark are reset on each bind, so a reused view keeps nothing from a
        // previous row.
        view.findViewById<TextView>(R.id.storeStockTv).text = ""
        view.findViewById<ImageView>(R.id.chooseIv).setImageResource(R.drawable.bb_pay_normal)
        // The position is read at tap time, so it follows moves made since the bind. During
        // removal it can be RecyclerView.NO_POSITION (-1), which click receives as it is.
        view.setOnClickListener { click(holder.bindingAdapterPosition) }
    }
}
