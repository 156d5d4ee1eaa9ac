/*
 * Binds a list of logistic options into a vertical RecyclerView as a single-choice list, where
 * each row shows a name, a parenthesized intro and a selected or unselected icon driven by
 * isDefault. Tapping a row clears isDefault on every entry, marks the tapped one, redraws the list
 * and reports the row position through sendTypeFunc. A tip view is shown only when some entry has
 * logisticType 1, and clicking it opens the system-setting route.
 */
package com.renvonex.zao.ui.order.dispatch

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.zao.R
import com.renvonex.zao.bean.LogisticBean
import com.renvonex.zao.databinding.BbOrderLogisticItemBinding
import com.renvonex.zao.databinding.BbOrderLogisticTypeLayoutBinding
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.RouteConstants

/**
 * sendTypeFunc receives the adapter position of the tapped row, not a value read from the bean;
 * when it is null, taps only update the selection.
 */
class OrderLogisticTypeDispatcher(var mContext: Context, var sendTypeFunc: ((sendType: Int) -> Unit)? = null
) : BindingItemPatch<BbOrderLogisticTypeLayoutBinding, ArrayList<LogisticBean>>(mContext) {
    override val layoutId: Int = R.layout.bb_order_logistic_type_layout

    override fun bindHolder(
        pbinding: BbOrderLogisticTypeLayoutBinding,
        holder: RecyclerView.ViewHolder,
        pos: Int,
        list: ArrayList<LogisticBean>,
    ) {
        val adapter: BindingAdapter<BbOrderLogisticItemBinding, LogisticBean> =
            BindingAdapter<BbOrderLogisticItemBinding, LogisticBean>(mContext,
                R.layout.bb_order_logistic_item) { _, binding, data, position ->
                binding.displayNameTv.text = data.name
                binding.selectIv.setImageResource(
                    if (data.isDefault) R.drawable.bb_pay_sel else R.drawable.bb_pay_normal
                )
                binding.introTv.text = String.format("(%s)",data.intro)
                binding.root.setOnClickListener {
                    // Only the clicked item stays selected
                    for (payTypeBean in list) {
                        payTypeBean.isDefault = false
                    }
                    data.isDefault = true
                    // A full refresh is needed because the previously selected row, not just the
                    // tapped one, must switch its icon.
                    pbinding.recyclerView.adapter?.notifyDataSetChanged()
                    sendTypeFunc?.invoke(position)
                }
            }
        pbinding.recyclerView.adapter = adapter
        pbinding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        pbinding.recyclerView.adapter = adapter
        adapter.setData(list)
        adapter.notifyDataSetChanged()

        // The tip is reset to hidden first because the holder may be rebound with a new list; the
        // loop below only ever turns it on.
        pbinding.logisticTip.visibility = View.GONE
        for (logisticBean in list) {
            if (logisticBean.logisticType == 1) {
                pbinding.logisticTip.visibility = View.VISIBLE
                pbinding.logisticTip.setOnClickListener {
                    ActivityNavigator.navigate(mContext, RouteConstants.systemSetting())
                }
            }
        }
    }
}
