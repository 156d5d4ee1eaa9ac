/*
 * Shows a bottom dialog that lists an order's goods under a shop header. onViewCreated reads the
 * "shippings" list and the "iconUrl" and "shopName" arguments, and it dismisses at once if the
 * list is missing or empty. Otherwise it fills the header and hands the list to bindingAdapter.
 * That method builds a row binder which picks the visible price fields for each good and opens the
 * good's page when the row is tapped.
 */
package com.renvonex.zao.ui.order.porder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.databinding.BbOrderGoodDlgItemBinding
import com.renvonex.zao.manager.upload.GlideApp

class GoodListDialog : BottomBaseDialog() {
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout, not whatever the superclass call built, is what the dialog shows.
        // The parent is null, so no container layout params apply.
        return inflater.inflate(R.layout.bb_good_list_dlg, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val storeIcon = view.findViewById<ImageView>(R.id.storeIcon)
        // The safe cast turns a missing bundle or a value of another type into null. The empty
        // check below then handles that null by dismissing.
        val goodList = arguments?.getSerializable("shippings") as? ArrayList<OrderGoodBean>
        val iconUrl = arguments?.getString("iconUrl")
        val shopName = arguments?.getString("shopName")
        // Returning here skips all view wiring, so bindingAdapter never runs without goods, and
        // goodList!! below cannot be null.
        if (goodList.isNullOrEmpty()) {
            dismiss()
            return
        }
        view.findViewById<ImageView>(R.id.commentDelIv)
            .setOnClickListener {
                dismiss()
            }
        // With no URL the icon keeps its layout default. A failed load shows the shop placeholder
        // drawable.
        if (iconUrl.isNullOrEmpty().not()) {
            GlideApp.with(mContext)
                .load(iconUrl)
                .error(R.drawable.icon_shop)
                .into(storeIcon)
        }
        view.findViewById<TextView>(R.id.storeName).text = shopName
        bindingAdapter(goodList!!)
    }

    @SuppressLint("SetTextI18n")
    fun bindingAdapter(list: ArrayList<OrderGoodBean>) {
        // activity!! throws if the dialog is no longer attached to an activity.
        val context = activity!!
        val goodAdapter =
            BindingAdapter<BbOrderGoodDlgItemBinding, OrderGoodBean>(
                context,
                R.layout.bb_order_good_dlg_item
            ) { holder, binding, item, position ->
                binding.goodNameTv.text = item.goodsName
                // Let total be goodsPrice * goodsCount. A payAmount of 0 shows only the total. A
                // payAmount below the total shows payAmount as the main price and the total in the
                // coupon field with its signs; for example, price 10, count 3 and paid 25 shows 25
                // and 30. A payAmount at or above the total shows the total alone.
                if (item.payAmount == 0f) {
                    binding.couponPrice.visibility = View.GONE
                    binding.couponSign.visibility = View.GONE
                    binding.paySign.visibility = View.GONE
                    binding.topicPrice.text =
                        ImageUrlUtils.formatPrice(item.goodsPrice * item.goodsCount)
                } else {
                    if (item.payAmount < item.goodsPrice * item.goodsCount) {
                        binding.couponPrice.visibility = View.VISIBLE
                        binding.couponSign.visibility = View.VISIBLE
                        binding.paySign.visibility = View.VISIBLE
                        binding.topicPrice.text = ImageUrlUtils.formatPrice(item.payAmount)
                        binding.couponPrice.text =
                            ImageUrlUtils.formatPrice(item.goodsPrice * item.goodsCount)
                    } else {
                        binding.couponPrice.visibility = View.GONE
                        binding.couponSign.visibility = View.GONE
                        binding.paySign.visibility = View.GONE
                        binding.topicPrice.text =
                            ImageUrlUtils.formatPrice(item.goodsPrice * item.goodsCount)
                    }
                }
                // A positive boxGoodsId overrides the choices above and hides every price view,
                // including the main price. Otherwise the main price and its sign are set visible
                // again, because a reused row may have hidden them.
                if (item.boxGoodsId > 0) {
                    binding.couponPrice.visibility = View.GONE
                    binding.couponSign.visibility = View.GONE
                    binding.paySign.visibility = View.GONE
                    binding.topicSign.visibility = View.GONE
                    binding.topicPrice.visibility = View.GONE
                } else {
                    binding.topicSign.visibility = View.VISIBLE
                    binding.topicPrice.visibility = View.VISIBLE
                }
                binding.goodNumTv.text = "x${item.goodsCount}"
                // GlideProvider may return null, in which case the safe calls skip loading the
                // image.
                ImageLoaderHolder.GlideProvider.with(mContext)?.load(item.goodsUrl)
                    ?.into(binding.goodsImage)
                // The tap opens the good by goodsId and passes a fixed source label.
                binding.root.setOnClickListener {
                    ActivityNavigator.navigate(
                        mContext, item.goodsId, "商品列表"
                    )
                }
            }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = goodAdapter
        val linearLayoutManager =
            LinearLayoutManager(mContext)
        // LinearLayoutManager built from a context lays the rows out vertically.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = linearLayoutManager
            adapter = goodAdapter
        }
        // The adapter takes the whole list at once, and the full refresh redraws every row.
        goodAdapter.setList(list)
        goodAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
