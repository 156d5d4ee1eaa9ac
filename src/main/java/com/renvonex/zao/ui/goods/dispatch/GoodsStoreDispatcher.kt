/*
 * Binds a full-width text row listing the goods' channels as type and price pairs. The
 * GoodsDetailBean comes from the row data or, failing that, from the one given to setGoodsDetail.
 * A tap records a click statistic under pageSource and opens GoodChannelDlg for the goods' id in
 * the activity's fragment manager.
 */
package com.renvonex.zao.ui.goods.dispatch

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.middleware.util.DensityUtils
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.goods.detail.GoodChannelDlg

/** The other shops selling the goods; a tap opens the channel picker. */
class GoodsStoreDispatcher(context: Context, private val pageSource: String) : ItemDispatcher(context) {
    /**
     * The fallback for rows whose data is not a GoodsDetailBean; it must be set before such a row
     * binds.
     */
    private var detail: GoodsDetailBean? = null

    fun setGoodsDetail(bean: GoodsDetailBean) {
        detail = bean
    }

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder = BaseViewHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44))
        gravity = Gravity.CENTER_VERTICAL
        setPadding(DensityUtils.dp2px(15), 0, DensityUtils.dp2px(15), 0)
        setBackgroundColor(0xFFFFFFFF.toInt())
    })

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        val view = holder?.itemView as? TextView ?: return
        // Row data wins over the stored detail. With neither, the bind returns with no text or
        // listener set, so a recycled holder keeps its old ones.
        val bean = data as? GoodsDetailBean ?: detail ?: return
        // Null channels leave only the label. Two channels read as "type ¥price / type ¥price".
        view.text = "其他渠道: " + bean.channels.orEmpty().joinToString(" / ") { "${it.type} ¥${it.price}" }
        view.setOnClickListener {
            // Without an id the tap does nothing and records no statistic.
            val goodsId = bean.goodInfo?.id ?: return@setOnClickListener
            StatisticsHelper.trackClick(pageSource, goodsId, "其他渠道")
            // The dialog receives only the id, under "goodId". The cast below requires an activity
            // context; any other context throws ClassCastException on tap.
            GoodChannelDlg().apply { arguments = Bundle().apply { putInt("goodId", goodsId) } }
                .show((context as FragmentActivity).supportFragmentManager, "channel")
        }
    }

    override fun isFullScreen(): Boolean = true
}
