/*
 * Bottom-sheet dialog that shows the shipping options passed in the "shippings" argument and keeps
 * one of them checked. When the user confirms, it posts the chosen index on EventBus.
 * onViewCreated reads the list and dismisses at once if it is missing or empty; otherwise
 * bindingAdapter renders it. Row clicks change the same bean objects that the confirm handler
 * later scans, so that list is the shared state.
 */
package com.renvonex.zao.ui.order.porder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.zao.R
import com.renvonex.zao.bean.ShippingInfoBean
import com.renvonex.zao.databinding.BbOrderShippingItemBinding
import com.renvonex.zao.eventbus.bean.CouponSelEvent as ShippingSelectEvent
import kotlinx.android.synthetic.main.bb_shipping_dlg.*
import org.greenrobot.eventbus.EventBus

class ShippingDialog : BottomBaseDialog() {

    fun bindingAdapter(list: ArrayList<ShippingInfoBean>) {
        val adapter = BindingAdapter<BbOrderShippingItemBinding, ShippingInfoBean>(activity!!,
            R.layout.bb_order_shipping_item
        ) { _, binding, data: ShippingInfoBean, _ ->
            binding.displayNameTv.text = data.name
            binding.checkIv.setImageResource(if (data.checked) R.drawable.bb_pay_sel else R.drawable.bb_pay_normal)

            binding.root.setOnClickListener {
                // Every bean is cleared before this one is set, so at most one option is checked.
                // The flags live on the shared list, so the confirm handler sees them.
                list.forEach {
                    it.checked = false
                }
                data.checked = true
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter

        adapter.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without a parent, and the view returned by super is ignored.
        return inflater.inflate(R.layout.bb_shipping_dlg, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shippings = arguments?.getSerializable("shippings") as? ArrayList<ShippingInfoBean>

        if (shippings.isNullOrEmpty()) {
            dismiss()
            return
        }
        bindingAdapter(shippings)

        confirmTv.setOnClickListener {
            // If nothing is checked, index 0 is posted. If several are checked, the last one wins;
            // for example, checked beans at indices 1 and 3 post 3.
            var tempIndex = 0
            shippings.forEachIndexed { index, shippingInfoBean ->
                if (shippingInfoBean.checked) {
                    tempIndex = index
                }
            }
            // Broadcast the index of the selected shipping option
            EventBus.getDefault().post(ShippingSelectEvent(0, tempIndex, 1))
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
