/*
 * Binds the flash-sale row from an inflated layout. The sale is read from the view model's loaded
 * detail first, and from the row data only when that has none. Each bind measures the time left
 * against the current clock, so the countdown moves only when the row is bound again.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.utils.TimeUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.SalesPromotion
import com.renvonex.zao.ui.goods.detailV4.GoodsViewModelV4

/** The goods' flash sale: its price, the pieces left and the time to its start or end (rebound each tick). */
class GoodsPromotionDispatcher(context: Context, private val viewModel: GoodsViewModelV4) : ItemDispatcher(context) {

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.bb_goods_promotion_item, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView ?: return
        // With neither source the bind returns and the row keeps whatever text it had.
        val sale = viewModel.goodDetailBean?.flashSaleActivity ?: data as? SalesPromotion ?: return
        // Read once, so the branch below uses one moment for its countdown.
        val now = System.currentTimeMillis()
        // A null flashPrice leaves only the currency sign.
        view.findViewById<TextView>(R.id.flashPriceTv).text = "限时闪购 ¥${sale.flashPrice ?: ""}"
        // goingStatus 1 counts down to the start and 2 to the end with the stock left; any other
        // value shows the ended text.
        view.findViewById<TextView>(R.id.flashStateTv).text = when (sale.goingStatus) {
            // maxOf clamps a time already past to 0. For example, an end 90 000 ms away passes
            // 90000, and one 5 000 ms ago passes 0 instead of -5000.
            1 -> "距开抢 " + TimeUtils.format(maxOf(0L, sale.readStartTimeMinllis - now), "HH:mm:ss")
            2 -> "剩余${sale.remainStock}件 距结束 " + TimeUtils.format(maxOf(0L, sale.endTimeMillis - now), "HH:mm:ss")
            else -> "已结束"
        }
    }

    override fun isFullScreen(): Boolean = true
}
