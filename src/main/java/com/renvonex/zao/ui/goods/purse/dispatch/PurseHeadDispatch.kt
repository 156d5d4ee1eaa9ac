/*
 * Binds a UserPurse into the purse head layout. The total and withdrawable amounts go through
 * PurseTextHelper.formatAmount, and each account shows whether it is bound or authorised. A flag
 * counts as enabled only when it equals 1; any other value, null included, shows the prompt to
 * bind or authorise.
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
import com.renvonex.zao.bean.UserPurse
import com.renvonex.zao.ui.goods.wallet.helper.PurseTextHelper

/** The wallet's balance and its withdrawal accounts; [itemClick] gets 0 for Alipay, 1 for WeChat. */
class PurseHeadDispatch(context: Context, private val itemClick: (Int) -> Unit) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_purse_head, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        // Data that is not a UserPurse leaves the holder's text and listeners as they were.
        val purse = data as? UserPurse ?: return
        view.findViewById<TextView>(R.id.totalAmountTv).text = PurseTextHelper.formatAmount(purse.totalAmount)
        view.findViewById<TextView>(R.id.cashAmountTv).text = "可提现 ¥${PurseTextHelper.formatAmount(purse.currentCashAmount)}"
        view.findViewById<TextView>(R.id.wechatStatusTv).text = if (purse.wechatCashEnable == 1) "已绑定" else "去绑定"
        view.findViewById<TextView>(R.id.alipayStatusTv).text = if (purse.alipayCashEnable == 1) "已授权" else "去授权"
        // These codes, WeChat 1 and Alipay 0, are the same numbers PurseMainViewModel.withdraw
        // takes for its type.
        view.findViewById<TextView>(R.id.wechatItem).setOnClickListener { itemClick(1) }
        view.findViewById<TextView>(R.id.alipayItem).setOnClickListener { itemClick(0) }
    }
}
