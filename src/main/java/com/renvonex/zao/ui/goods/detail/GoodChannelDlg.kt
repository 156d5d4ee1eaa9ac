/*
 * Shows a bottom sheet listing the purchase channels for one good. onViewCreated reads goodId,
 * wires the close and buy clicks, and builds the adapter before loadData fetches channels. Each
 * successful response is kept in goodDetailBean. changeBtnStatus and the buy click both read it to
 * find the chosen channel, and the first channel is marked chosen on every load.
 */
package com.renvonex.zao.ui.goods.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvonex.middleware.adapter.AdapterItem
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.BottomStatusDialog
import com.renvonex.middleware.image.ImageLoaderHolder as ImageLoader
import com.renvonex.middleware.util.ColorUtils as ColorUtil
import com.renvonex.middleware.utils.ScreenUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.GoodChannelBean
import com.renvonex.zao.bean.GoodInfoBean
import com.renvonex.zao.bean.GoodsDetailBean
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.goods.dispatch.GoodsStoreDlgDispatcher
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlin.collections.firstOrNull

/**
 * 商品渠道对话框
 */
class GoodChannelDlg : BottomStatusDialog(){
    override val layoutId: Int = R.layout.bb_good_channel_dlg
    var commentAdapter: DispatchAdapter? = null
    var goodId = 0
    /**
     * Renders GOODS_CHANNEL rows. Its callback closes the dialog, and loadData hands it the whole
     * response through setData.
     */
    var goodStoreDispatcher: GoodsStoreDlgDispatcher?=null
    /**
     * Holds the last loaded response. It is null until the first success, and the buy click
     * ignores taps until then.
     */
    var goodDetailBean:GoodsDetailBean?=null

    override fun getMainView(view: View): FrameLayout {
        return requireView().findViewById(R.id.loadingLayout)
    }

    /**
     * The success callback hides loading and refreshes the list, header and button. The second
     * callback shows the error view, whose retry returns here through onErrorClick.
     */
    fun loadData() {
        showLoading()

        RetrofitServiceManager.getInstance().service
            .queryGoodsChannelList(hashMapOf<String, Any>("goodsId" to goodId)).getDataState({
                hideLoading()
                it ?: return@getDataState
                it.data?.let {bean->
                    goodStoreDispatcher?.setData(bean)
                    goodDetailBean = bean
                    val channelList = mutableListOf<AdapterItem>()
                    // 遍历渠道数据，并设置默认选中的渠道
                    bean?.channels?.forEach { bean ->
                        channelList.add(AdapterItem(bean, ItemTypes.GOODS_CHANNEL))
                    }
                    // Only the first channel is flagged here. If the response already flags later
                    // ones, changeBtnStatus and the buy click pick the last flagged channel
                    // instead.
                    bean?.channels?.firstOrNull()?.isChoose = true
                    // Old rows are cleared before adding, so a retry does not append duplicates.
                    commentAdapter?.items?.clear()
                    commentAdapter?.items?.addAll(channelList)
                    commentAdapter?.notifyDataSetChanged()

                    // 顶部商品信息
                    bindGoodInfo(bean.goodInfo)
                    // 购买按钮
                    changeBtnStatus()
                }
        },{
                showError()
            })
    }


    fun initAdapter() {
        commentAdapter = DispatchAdapter(requireActivity())
        var fmtSecond = ""
        goodStoreDispatcher=GoodsStoreDlgDispatcher(requireContext(),fmtSecond,true,{
            dismiss()
        })
        commentAdapter!!.addItem(goodStoreDispatcher!!,ItemTypes.GOODS_CHANNEL)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = commentAdapter
    }

    override fun getBottomSheetDialogDefaultHeight(): Int {
        // Multiplies before dividing to keep integer precision: a 2400 px screen gives 2400 * 8 /
        // 10 = 1920.
        return ScreenUtils.getScreenHeight(mContext) * 8 / 10
    }

    override fun onErrorClick() {
      loadData()
    }

    // 商品品信息
    fun bindGoodInfo(goodInfoBean: GoodInfoBean?) {
        // Null info leaves the header untouched. The image uses the first entry of headPics, so an
        // empty list passes null to load.
        goodInfoBean ?: return
        view?.findViewById<TextView>(R.id.goodNameTv)?.text = goodInfoBean.productName
        view?.findViewById<TextView>(R.id.topic_price)?.text = goodInfoBean.price.toString()
        ImageLoader.with(mContext)?.load(goodInfoBean.headPics?.firstOrNull())
            ?.into(requireView().findViewById<ImageView>(R.id.goodIconIv))
    }

    // 是否自营
    fun isSelfGood(channelBean: GoodChannelBean): Boolean {
        // Exact string match on type. Any other value, including null, is treated as not self-run.
        return channelBean.type == "自营"
    }

    // 购买按钮
    fun changeBtnStatus() {
        // Takes the last channel flagged isChoose. With none flagged, choose is null and the
        // button keeps its current look.
        val choose = goodDetailBean?.channels?.findLast {
            it.isChoose
        }
        // Stops when the view is gone or lacks the buy layout, so a call arriving after teardown
        // does nothing.
        view?.findViewById<LinearLayout>(R.id.goodsBuyLayout)?:return

        if (choose != null) {
            // Only a self channel with stock 0 greys the button out. A non-self channel with stock
            // 0, or a self one with stock 3, gets the blue buy state.
            if (isSelfGood(choose) && choose.stock == 0) {
                // 库存不足
                requireView().findViewById<LinearLayout>(R.id.goodsBuyLayout).setBackgroundColor(
                    ColorUtil.getColor(mContext, R.color.color_dddddd)
                )
                requireView().findViewById<TextView>(R.id.goodBuyTv).text = "库存不足"
            }else{
                // 立即购买
                requireView().findViewById<LinearLayout>(R.id.goodsBuyLayout).setBackgroundColor(
                    ColorUtil.getColor(mContext, R.color.color_0d59eb)
                )
                requireView().findViewById<TextView>(R.id.goodBuyTv).text = "立即购买"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        if (contentView != null) {
            // 设置弹窗内容高度
            val mainView = contentView.findViewById<ConstraintLayout>(R.id.mainView)
            val layoutParams = mainView.layoutParams
            layoutParams.height = getBottomSheetDialogDefaultHeight()
            mainView.layoutParams = layoutParams
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes 0, which closes the dialog before any wiring or request
        // happens.
        goodId = arguments?.getInt("goodId")?:0
        if(goodId==0){
            dismiss()
            return
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<ImageView>(R.id.commentDelIv).setOnClickListener {
            // 关闭
            dismiss()
        }
        // Repeats the stock rule from changeBtnStatus, so a greyed-out button opens nothing.
        requireView().findViewById<LinearLayout>(R.id.goodsBuyLayout).setOnClickListener {
           goodDetailBean?:return@setOnClickListener
           val choose = goodDetailBean?.channels?.findLast {
               it.isChoose
            }
            choose?:return@setOnClickListener
            // 可以去购买
            if(!(isSelfGood(choose) && choose.stock == 0)){
                GoodsUtils.openBuyUrl(mContext,choose)
            }
        }
        // The adapter is built first so the response handled in loadData has a list to fill.
        initAdapter()
        loadData()
    }

}
