/*
 * Binds one shopping-cart goods row and handles its count, selection, detail and delete actions.
 * Which controls show, the tip text and whether the row can be selected all follow from the goods'
 * showStatus, stock, ingSalesPromotion and isBook. The count buttons send the new count through
 * VoteUtils.updateCartGoodsCount and change the bean and redraw the row only after a true result.
 * The shared clickState lets one such request run at a time. The swipe-out delete area calls
 * deleteGoods, which deletes on the server, then rebuilds the adapter's empty, coupon and
 * invalid-header entries before reporting through deleteFunc.
 */
package com.renvonex.zao.ui.scart.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.ui.home.VoteUtils
import com.daimajia.swipe.SwipeLayout
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.widget.span.DrawableSpan as ItemClickListener
import com.renvonex.middleware.util.toast.ToastUtils as ToastUtil
import com.renvonex.zao.databinding.BbCartItemBinding
import com.renvonex.zao.utils.BindingItemPatch

/**
 * selFunc gets true after a selection toggle and false after a count change. deleteFunc gets the
 * deleted bean's id and whether valid goods remain. swipeListener gets the row's SwipeLayout and a
 * state code: 0 when it starts opening, 2 when open, 1 when closed.
 */
class CartItemDispatch(var mContext: Context, var pageName: String? = null,
                       private var selFunc: ((Boolean) -> Unit)?,
                       var deleteFunc: (Int, Boolean) -> Unit,
                       var swipeListener: (SwipeLayout, Int) -> Unit
) : BindingItemPatch<BbCartItemBinding, OrderGoodBean>(mContext) {
    override val layoutId = R.layout.bb_cart_item
    /**
     * One value for every row bound by this instance: 1 while a count update is pending, 0
     * otherwise. A pending request on one row therefore blocks the plus and minus buttons on all
     * rows until its callback runs, whatever the result.
     */
    var clickState = 0

    @SuppressLint("")
    override fun bindHolder(
        binding: BbCartItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderGoodBean
    ) {
        if (data.isBook) {
            val stringBuilder = SpannableString("" + data.goodsName)
            val drawable = mContext.getDrawable(R.drawable.bb_icon_book_orange)
            if (drawable != null) {
                // Bounds come from the drawable's minimum size before it is wrapped in the span,
                // which covers only the first character of the name.
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
                stringBuilder.setSpan(ItemClickListener(drawable), 0, 1, 1)
            }
            binding.goodNameTv.text = stringBuilder
        } else {
            binding.goodNameTv.text = data.goodsName
        }
        binding.topicPrice.text = ImageUrlUtils.formatPrice(data.goodsPrice)
        binding.goodNumTv.text = "" + data.goodsCount
        ImageLoaderHolder.with(mContext)?.load(data.goodsUrl)?.into(binding.goodIv)
        binding.goodNumTv.text = data.goodsCount.toString()
        // Price, sign, count controls and choose mark show only for goods that are shown and have
        // stock above zero; any other row hides them and gets the off-shelf tip.
        if (data.showStatus && data.stock>0) {
            binding.topicPrice.visibility = View.VISIBLE
            binding.topicSign.visibility = View.VISIBLE
            binding.goodNumLayout.visibility = View.VISIBLE
            binding.chooseIv.visibility = View.VISIBLE
            // Example: count 3 with goodsLimitCount 3 gives an active minus icon, a grey plus icon
            // and a disabled plus root view; count 1 greys the minus icon.
            binding.goodNumDevIv.setImageResource(if (data.goodsCount>1)R.drawable.good_num_del else R.drawable.good_num_del_dis)
            binding.goodNumAddIv.setImageResource(if (data.goodsCount<data.goodsLimitCount)R.drawable.good_num_add else R.drawable.good_num_add_dis)
            if (data.goodsCount>=data.goodsLimitCount){
                binding.goodNumAddIvRootview.isEnabled = false
            }else{
                binding.goodNumAddIvRootview.isEnabled = true
                binding.goodNumDevIvRootview.isEnabled = true
            }
            binding.goodNumAddIvRootview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (clickState!=0){
                        return
                    }
                    clickState=1
                    // The bean keeps its old count unless the callback reports true, so a failed
                    // request leaves the row unchanged; clickState is reset either way.
                    VoteUtils.updateCartGoodsCount(data.goodsId, data.goodsCount+1){
                        if (it){
                            data.goodsCount+=1
                            adapter.notifyItemChanged(position)
                            selFunc?.invoke(false)
                        }
                        clickState=0
                    }
                }
            })
            binding.goodNumDevIvRootview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // At count 1 the minus tap shows a toast and returns before locking clickState
                    // or sending any request, so this button never asks for a count below 1.
                    if (data.goodsCount == 1){
                        ToastUtil.show(context, "")
                        return
                    }
                    if (clickState!=0){
                        return
                    }
                    clickState=1
                    VoteUtils.updateCartGoodsCount(data.goodsId, data.goodsCount-1){
                        if (it){
                            data.goodsCount-=1
                            adapter.notifyItemChanged(position)
                            selFunc?.invoke(false)
                        }
                        clickState=0
                    }
                }
            })

            // Promotion is checked before book, so a goods that is both gets the promotion tip;
            // both cases hide the count controls made visible above.
            if (data.ingSalesPromotion){
                binding.goodTipTv.text = "商品正在促销，无法合并下单"
                binding.goodNumLayout.visibility = View.GONE
            }else{
                if (data.isBook){
                    binding.goodTipTv.text = "商品正在预售，无法合并下单"
                    binding.goodNumLayout.visibility = View.GONE
                }else{
                    binding.goodTipTv.text = ""
                    binding.goodNumLayout.visibility = View.VISIBLE
                }            }

        }else{
            binding.goodNumLayout.visibility = View.GONE
            binding.chooseIv.visibility = View.GONE
            binding.topicPrice.visibility = View.GONE
            binding.topicSign.visibility = View.GONE
            binding.goodTipTv.text = "该商品已下架"
        }

        // The invalidation mark depends on showStatus alone, not on stock.
        if (!data.showStatus){
            binding.goodInvalidation.visibility = View.VISIBLE
        }else{
            binding.goodInvalidation.visibility = View.GONE
        }

        // The same four-part test guards the tap handler below; rows failing it get the
        // unclickable icon and ignore taps, so the two tests must change together.
        if (data.showStatus && data.stock!=0 && !data.ingSalesPromotion && !data.isBook){
            binding.chooseIv.setImageResource(if (data.isSelect)R.drawable.bb_pay_sel else R.drawable.bb_pay_normal)
        }else{
            binding.chooseIv.setImageResource(R.drawable.bb_cart_unclick)
        }
        binding.chooseLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                 if (data.showStatus && data.stock!=0 && !data.ingSalesPromotion && !data.isBook) {
                    // Toggles the bean's own flag and redraws only this row.
                    data.isSelect = !data.isSelect
                    selFunc?.invoke(true)
                    adapter.notifyItemChanged(position)
                }
            }
        })
        binding.goodContentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ActivityNavigator.startGoodsDetail(mContext, data.goodsId, "")
            }
        })
        binding.swipe.setShowMode(SwipeLayout.ShowMode.PullOut)
        binding.swipe.addDrag(SwipeLayout.DragEdge.Right,binding.deleteLayout);
        binding.deleteLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deleteGoods(data,position)
            }
        })
        // Bound views are reused, so old listeners are cleared first; otherwise a reused row would
        // keep firing callbacks for earlier binds.
        binding.swipe.removeAllSwipeListener()
        binding.swipe.addSwipeListener(object : SwipeLayout.SwipeListener{
            override fun onStartOpen(layout: SwipeLayout?) {
                swipeListener?.invoke(binding.swipe,0)
            }
            override fun onStartClose(layout: SwipeLayout?) {
            }
            override fun onOpen(layout: SwipeLayout) {
                swipeListener?.invoke(binding.swipe,2)
            }
            override fun onClose(layout: SwipeLayout) {
                swipeListener?.invoke(binding.swipe,1)
            }
            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
            }
            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
            }
        })

    }

    fun deleteGoods(data: OrderGoodBean,position: Int){
        // The adapter list changes only inside the true callback; on failure nothing is removed.
        VoteUtils.deleteCartGoods(arrayListOf(data.id)) {
            if (it){
                // Matches by identity, so only entries holding this exact bean instance are
                // removed.
                adapter.dataList.removeAll { it?.data === data }
                var receiveCouponIndex: Int? = null
                var hasGoods = false
                // Stops at the first entry that still counts as valid goods
                for (item in adapter.dataList) {
                    item?.let {
                        val type = it.type
                        // A goods entry counts only if its bean is shown, a group entry always
                        // counts, and any other type resets the flag to false. With an empty list
                        // the flag stays false.
                        hasGoods = if (type == ItemTypes.CART_GOODS) {
                            if (it.data is OrderGoodBean) {
                                (it.data as OrderGoodBean).showStatus
                            } else {
                                false
                            }
                        } else type == ItemTypes.CART_GOODS_GROUP
                    }
                    if (hasGoods) {
                        break
                    }
                }
                var hasUnEfficiency = false
                adapter.dataList.forEach {
                    it?.let {
                        val type = it.type
                        if (type == ItemTypes.CART_EMPTY) {
                            hasUnEfficiency = true
                        }
                    }
                }
                // No valid goods left: show the empty entry on top and drop the first coupon entry
                if (!hasGoods && !hasUnEfficiency) {
                    // Example: after deletion [COUPON, INVALID_HEAD, GOODS(not shown)] has no
                    // valid goods, becomes [EMPTY, COUPON, INVALID_HEAD, GOODS] and then loses the
                    // coupon at index 1. The search runs after the insert, so the found index
                    // already includes the shift.
                    val unEfficiencyHead = AdapterItem(Any(), ItemTypes.CART_EMPTY)
                    adapter.dataList.add(0, unEfficiencyHead)
                    for (index in adapter.dataList.indices) {
                        if (adapter.dataList[index].type == ItemTypes.CART_COUPON) {
                            receiveCouponIndex = index
                            break
                        }
                    }
                    receiveCouponIndex?.let {
                        adapter.dataList.removeAt(it)
                    }
                }
                // Remove the invalid goods header once no invalid goods remain
                var enableSize = 0
                var enableIndex: Int? = null
                // enableIndex ends as the index of the last invalid header; enableSize counts
                // goods entries whose bean is not shown.
                adapter.dataList.forEachIndexed { index, adapterItem ->
                    if (adapterItem.type == ItemTypes.CART_INVALID_HEAD) {
                        enableIndex = index

                    }
                    if (adapterItem.type == ItemTypes.CART_GOODS) {
                        if (adapterItem.data is OrderGoodBean){
                            if (!(adapterItem.data as OrderGoodBean).showStatus){
                                enableSize++
                            }
                        }

                    }
                }
                if (enableSize==0&&enableIndex!=null){
                    adapter.dataList.removeAt(enableIndex!!)
                }
                // The callback runs after the list is rebuilt. A full refresh follows because
                // insertions and removals above may have shifted many positions.
                deleteFunc.invoke(data.id,hasGoods)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
