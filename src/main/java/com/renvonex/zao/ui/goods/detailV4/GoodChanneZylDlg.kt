/*
 * Shows a bottom-sheet list of other channels for a good and sends the user to the one they pick.
 * onViewCreated reads the channel list and the good from the arguments and closes at once if there
 * are no channels. Otherwise initAdapter sets up the list and its click handling, then loadData
 * fills it. A click reports a row index that is looked up in moreChannelList, so the rows must
 * keep that list's order.
 */
package com.renvonex.zao.ui.goods.detailV4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.BottomBaseDialog
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.MoreChannel
import com.renvonex.zao.ui.goods.dispatch.GoodsStoreZyDlgDispatcher
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.utils.GoodsRouter

class GoodChanneZylDlg : BottomBaseDialog() {
    var commentAdapter: DispatchAdapter? = null


    var moreChannelList: ArrayList<MoreChannel>? = null

    var goodStoreDispatcher: GoodsStoreZyDlgDispatcher? = null

    var goodInfo: GoodInfoBean? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bb_good_channel_zy_dlg, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or one of another type becomes null here, which the empty check below
        // treats as no channels.
        moreChannelList = arguments?.getSerializable("moreChannel") as? ArrayList<MoreChannel>
        goodInfo = arguments?.getSerializable("goodsInfo") as? GoodInfoBean
        if (moreChannelList.isNullOrEmpty()) {
            dismiss()
            return
        }
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }


        initAdapter()
        loadData()


    }

    fun initAdapter() {
        // Both initAdapter and loadData need commentAdapter, so initAdapter has to run first.
        commentAdapter = DispatchAdapter(activity!!)

        // The click callback closes the dialog before it navigates. Channel type 2 opens order
        // confirmation for one unit of targetGoodsId, filled with the current good's id, name,
        // price and logo. Every other type opens the detail page of the current good, with that
        // channel attached.
        goodStoreDispatcher = GoodsStoreZyDlgDispatcher(context!!,"") {
            dismiss()
            val moreChannel = moreChannelList?.get(it) ?: return@GoodsStoreZyDlgDispatcher
            when (moreChannel.channelType) {
                2 -> {
                    try {
                        // targetGoodsId.toInt() and price.toFloat() can both throw
                        // NumberFormatException. A null price is read as "0", so it becomes 0.0f.
                        GoodsRouter.openOrderConfirm(
                            hostContext(), arrayOf(
                                BoxOrderItem(
                                    moreChannel.targetGoodsId.toInt(),
                                    1,
                                    goodInfo?.id ?: 0,
                                    goodInfo?.productName,
                                    (goodInfo?.price ?: "0").toFloat(),
                                    goodInfo?.logoUrl
                                )
                            ).asList(), PageSource.EXCHANGE.getTag()

                        )
                    } catch (e: NumberFormatException) {
                        // a malformed price leaves the dialog closed without navigating
                    }
                }
                else -> {
                    GoodsRouter.openGoodsDetail(
                        hostContext(),
                        goodInfo?.id?:0,
                        channel = GoodsChannel(moreChannel.channelId, moreChannel.channelType)
                    )
                }
            }

        }
        commentAdapter?.apply {
            addDispatcher(goodStoreDispatcher, ItemTypes.MORE_CHANNEL)
        }


        // requireView is safe to call here because initAdapter only runs from onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(hostContext(), RecyclerView.VERTICAL, false)
            it.adapter = commentAdapter

        }

    }


    fun loadData() {
        // Adds one row per channel, in list order.
        val items = ArrayList<AdapterItem>()
        moreChannelList?.let {
            for (item in it) {
                items.add(
                    AdapterItem(item, ItemTypes.MORE_CHANNEL)
                )
            }

        }


        // Clearing first makes a repeated call replace the rows rather than add to them.
        commentAdapter?.items?.clear()
        commentAdapter?.items?.addAll(items)
        commentAdapter?.notifyDataSetChanged()
    }
}
