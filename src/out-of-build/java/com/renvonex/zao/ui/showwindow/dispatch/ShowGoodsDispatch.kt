/*
 * Shows a set of goods as a horizontal list inside one row of an outer list. createHolder inflates
 * the row and keeps its data binding in a TitleHolder. bindHolder expects the row data to be an
 * ArrayList of GoodBean: an empty list hides the inner list, otherwise it reuses or creates the
 * inner adapter and passes it the items.
 */
package com.renvonex.zao.ui.showwindow.dispatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BaseViewHolder
import com.renvonex.middleware.dispatch.ItemDispatcher
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodBean
import com.renvonex.zao.databinding.BbShowGoodsLayoutBinding
import com.renvonex.zao.ui.showwindow.adapter.ShowGoodsAdapter
import com.renvonex.zao.utils.ItemDecorations

class ShowGoodsDispatch(context: Context) : ItemDispatcher(context) {
    var mContext = context

    /**
     * Keeps the binding so bindHolder can reach the inner list directly; if DataBindingUtil
     * returned null, every bind of this holder does nothing.
     */
    inner class TitleHolder(view: View, binding: BbShowGoodsLayoutBinding?) : BaseViewHolder(view) {
        var binding: BbShowGoodsLayoutBinding? = binding
    }

    override fun createHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.bb_show_goods_layout, parent, false)
        val binding = DataBindingUtil.bind<BbShowGoodsLayoutBinding>(inflate)
        return TitleHolder(inflate, binding)
    }

    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int, data: Any?) {
        if (holder is TitleHolder) {
            val binding = holder.binding
            // A null binding, null data or any non-ArrayList data leaves the row unchanged.
            if (binding != null && data != null && (data is ArrayList<*>)) {
                @Suppress("UNCHECKED_CAST")
                val items = data as ArrayList<GoodBean>
                val adapter: ShowGoodsAdapter = if (items.isNotEmpty()) {
                    binding.showGoodsRv.visibility = View.VISIBLE
                    // A recycled row keeps its adapter and layout manager, so both are set up only
                    // the first time its view is bound.
                    if (binding.showGoodsRv.adapter == null) {
                        // Item clicks are not handled here
                        val goodsAdapter = ShowGoodsAdapter(mContext) { pos, bean ->

                        }
                        binding.showGoodsRv.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                        binding.showGoodsRv.adapter = goodsAdapter
                        goodsAdapter
                    } else {
                        binding.showGoodsRv.adapter as ShowGoodsAdapter
                    }
                } else {
                    // Returning here leaves any earlier adapter holding its old items while the
                    // list is hidden.
                    binding.showGoodsRv.visibility = View.GONE
                    return
                }
                // Add the spacing only once so rebinding does not stack it
                if (binding.showGoodsRv.itemDecorationCount == 0) {
                    binding.showGoodsRv.addItemDecoration(ItemDecorations.spacing(10))
                }
                adapter.setData(items)
                // Every bind redraws the whole inner list, whatever changed.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
