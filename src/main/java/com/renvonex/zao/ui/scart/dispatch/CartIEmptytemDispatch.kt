/*
 * Binds one cart goods row: it shows the name, the formatted price and the image, opens the goods
 * detail page on tap, and reveals a delete button when swiped from the right edge. Deleting calls
 * VoteUtils.deleteGood. When that reports a refresh is needed, the code edits the shared
 * adapter.dataList in place: it removes the row, may insert an EMPTY item, may drop a placeholder
 * and may drop the footer. The host hears about swipe states through swipeListener and about a
 * finished deletion through deleteFunc, which is called before the adapter redraws.
 */
package com.renvonex.zao.ui.scart.dispatch

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.zao.R
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.databinding.BbCartEmptyItemBinding
import com.renvonex.zao.ui.home.VoteUtils
import com.renvonex.zao.utils.BindingItemPatch
import com.daimajia.swipe.SwipeLayout
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ImageUrlUtils

/**
 * deleteFunc gets the deleted id and whether a title or visible goods item remains; swipeListener
 * gets this row's SwipeLayout and a status of 0 when opening starts, 1 when closed and 2 when
 * opened.
 */
class CartIEmptytemDispatch(
    var mContext: Context,
    var pageName: String? = null,
    var deleteFunc: (deleteId: Int, hasData: Boolean) -> Unit,
    var swipeListener: (swipView: SwipeLayout, status: Int) -> Unit

) : BindingItemPatch<BbCartEmptyItemBinding, OrderGoodBean>(mContext) {
    override val layoutId: Int = R.layout.bb_cart_empty_item

    override fun bindHolder(
        binding: BbCartEmptyItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderGoodBean
    ) {
        binding.goodNameTv.text = data.goodsName
        binding.topicPrice.text = ImageUrlUtils.formatPrice(data.goodsPrice).toString()

        ImageLoaderHolder.getRequestManager(mContext)?.load(data.goodsUrl)?.into(binding.goodsImg)

        binding.goodsLayout.setOnClickListener {
            ActivityNavigator.openGoodsDetail(this@CartIEmptytemDispatch.mContext, data.goodsId, "商品列表")
        }

        binding.swipe.showMode = SwipeLayout.ShowMode.PullOut
        binding.swipe.addDrag(SwipeLayout.DragEdge.Right, binding.deleteBtn)
        // A recycled row keeps the listeners from earlier binds, so clearing them first stops one
        // swipe from reaching swipeListener once per past bind.
        binding.swipe.removeAllSwipeListener()
        binding.swipe.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartClose(layout: SwipeLayout?) {}
            override fun onStartOpen(layout: SwipeLayout?) {
                swipeListener?.invoke(binding.swipe,0)
            }

            override fun onClose(layout: SwipeLayout) {
                swipeListener?.invoke(binding.swipe,1)
            }

            override fun onOpen(layout: SwipeLayout) {
                swipeListener?.invoke(binding.swipe,2)
            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {}
            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {}
        })
        binding.deleteBtn.setOnClickListener {
            // The position passed here is the one captured at bind time, and deleteGoods removes
            // the list entry at that index.
            deleteGoods(data, position)
        }
    }

    fun deleteGoods(data: OrderGoodBean, position: Int) {
        VoteUtils.deleteGood(mutableListOf(data.id)) { isNeedFresh ->
            if (isNeedFresh) {
                adapter.dataList.removeAt(position)
                var hasData = false
                var hasEmptyItem = false
                // stop at the first title or visible goods item
                for (item in adapter.dataList) {
                    if (item == null) {
                        continue
                    }
                    // A TITLE counts as data, a GOODS item counts only if its showStatus is true,
                    // and any other type counts as none. For example, the list PLACEHOLDER, GOODS
                    // with showStatus false, FOOTER leaves hasData false.
                    when (item.type) {
                        ItemTypes.TITLE -> {
                            hasData = true
                        }
                        ItemTypes.GOODS -> {
                            if(item.value is OrderGoodBean){
                                hasData = (item.value as OrderGoodBean).showStatus
                            }
                        }
                        else -> hasData = false
                    }
                    if (hasData) {
                        break
                    }

                }

                // This scan stops a second EMPTY item being inserted when one is already present.
                adapter.dataList.forEach {

                    if (it?.type == ItemTypes.EMPTY) {
                        hasEmptyItem = true
                    }
                }

                // nothing left to show: add the empty item and drop the first placeholder
                if (!hasData && !hasEmptyItem) {
                    // Inserting at index 0 shifts every other item by one. return@run then leaves
                    // the scan at the first PLACEHOLDER, so at most one is removed.
                    adapter.dataList.add(0, AdapterItem(Any(), ItemTypes.EMPTY))

                    var placehoderIndex: Int? = null
                    (0 until adapter.dataList.size).run {
                        forEach {
                            if (adapter.dataList[it].type == ItemTypes.PLACEHOLDER) {
                                placehoderIndex = it
                                return@run
                            }
                        }

                    }
                    placehoderIndex?.let {
                        adapter.dataList.removeAt(it)
                    }

                }

                // the footer goes away once no pulled-off goods remain
                var footerIndex: Int? = null
                // footerIndex ends as the index of the last FOOTER. pullOffCount counts goods
                // whose showStatus is false, so if every remaining goods item is visible the count
                // stays 0.
                var pullOffCount = 0
                (0 until adapter.dataList.size).forEach {
                    if (adapter.dataList[it].type == ItemTypes.FOOTER) {
                        footerIndex = it
                    }
                    if(adapter.dataList[it].type == ItemTypes.GOODS){
                        if(adapter.dataList[it].value is OrderGoodBean){
                            if(!(adapter.dataList[it].value as OrderGoodBean).showStatus){
                                pullOffCount++
                            }
                        }
                    }
                }
                if (pullOffCount == 0) {
                    footerIndex?.let {
                        adapter.dataList.removeAt(it)
                    }
                }

                // The callback runs after every list edit is done. A full notifyDataSetChanged
                // follows because removals and insertions have shifted several indices.
                deleteFunc(data.id,hasData)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
