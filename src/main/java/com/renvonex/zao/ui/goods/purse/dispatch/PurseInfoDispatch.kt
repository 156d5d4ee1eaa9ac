/*
 * Binds one wallet change into the bb_purse_info row as text: a signed amount, its content, a
 * settle line and the creation date, with the amount and settle texts built by PurseTextHelper.
 */
package com.renvonex.zao.ui.goods.purse.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.PurseInfoItem
import com.renvonex.zao.ui.goods.wallet.helper.PurseTextHelper

/** A wallet change in full: what, how much, where to, its state and date. */
class PurseInfoDispatch(context: Context) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_purse_info, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        val info = data as? PurseInfoItem ?: return
        // A tradeType of 20 gets a minus sign and any other value gets a plus. With amount 12.5
        // and type 20 the row reads "-12.5"; with 100.0 and any other type it reads "+100".
        val sign = if (info.tradeType == 20) "-" else "+"
        view.findViewById<TextView>(R.id.amountTv).text = sign + PurseTextHelper.formatAmount(info.amount)
        view.findViewById<TextView>(R.id.contentTv).text = info.content
        // The settle type text and status text are joined by one space. An unknown settle type
        // gives an empty type text, so the line then starts with the space.
        view.findViewById<TextView>(R.id.settleTv).text =
            PurseTextHelper.getSettleTypeText(info.settleType) + " " + PurseTextHelper.getSettleStatusText(info.settleStatus)
        view.findViewById<TextView>(R.id.createDateTv).text = info.createDate
    }
}
