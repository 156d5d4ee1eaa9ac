/*
 * Binds one pickup-log entry into a list row: a goods summary (one item, or a horizontal strip for
 * several), price totals, and status-specific labels and buttons. bindHolder resets recycled views
 * and listeners, fills the goods and prices, then calls bindBtnStatus. bindHolderLazy reruns only
 * bindBtnStatus, so a partial refresh updates the status area, such as the payment countdown,
 * without rebuilding the goods strip. bindBtnStatus may rewrite data.status from unpaid to closed
 * once the deadline has passed, so later binds of the same bean see the closed state. Row clicks
 * open an order page, and delete goes to the view model after a confirm dialog.
 */
package com.renvonex.zao.ui.goods.box.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.adapter.BindingAdapter
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ColorUtils
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.utils.TimeUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.PicupGoodBean
import com.renvonex.zao.bean.PicupLogBean
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.common.constant.PicupStatus
import com.renvonex.zao.databinding.BbBoxLeaveLogItemBinding
import com.renvonex.zao.databinding.BbOrderMoreGoodItemBinding
import com.renvonex.zao.ui.goods.box.BoxSendHistoryListViewModel
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.QuickJumpUtil

class BoxLogItemDispatcher(var mContext: Context,var viewModel: BoxSendHistoryListViewModel) : BindingItemPatch<BbBoxLeaveLogItemBinding, PicupLogBean>(mContext) {

    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2

    override val layoutId: Int = R.layout.bb_box_leave_log_item


    override fun bindHolder(
        binding: BbBoxLeaveLogItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: PicupLogBean
    ) {
        // Rows are recycled, so both layouts and both listeners are cleared first; with null goods
        // the row keeps neither a stale layout nor the previous row's click handler.
        binding.multiplyGoodLayout.visibility=View.GONE
        binding.signleGoodLayout.visibility=View.GONE
        binding.root.setOnClickListener(null)
        binding.goodRv.setOnTouchListener(null)
        data.goods?.let {
            // Only exactly one good uses the single layout; an empty list falls to the else
            // branch, which shows the multi layout with a count of 0 and an empty strip.
            if (it.size==1){
                binding.signleGoodLayout.visibility=View.VISIBLE
                it.firstOrNull()?.let { good ->
                    binding.goodNameTv.text=good.goodsName
                    binding.topicPrice.text=ImageUrlUtils.formatPrice(good.goodsPrice)
                    binding.goodNumTv.text="x"+good.goodsCount
                    mContext.let {
                        ImageLoaderHolder.getRequestManager(mContext)?.load(good.goodsUrl)?.into(binding.goodImg)
                    }
                    // Both the summary count and the per-item count come from the single good's
                    // goodsCount.
                    binding.numTv.text="共${good.goodsCount}件"
                }
            }else{
                binding.multiplyGoodLayout.visibility=View.VISIBLE
                // The total counts every good, not just the four shown in the strip; for example,
                // counts 2, 1 and 5 give "共8件".
                var  goodSize = 0
                data.goods?.forEach {
                    goodSize += it.goodsCount
                }
                binding.numTv.text="共${goodSize}件"
                binding.goodCountTv.text="共 $goodSize 件"
                // A new layout manager and adapter are created on every bind, so the strip never
                // shows goods left over from another row.
                binding.goodRv.layoutManager=LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                val rvAdapter =
                                BindingAdapter<BbOrderMoreGoodItemBinding, PicupGoodBean>(
                                    mContext,
                                    R.layout.bb_order_more_good_item
                                ) { _, mBinding, bean, _ ->
                                    ImageLoaderHolder.getRequestManager(mContext)?.load(
                                        ImageUrlUtils.getImageUrl(
                                            mContext,
                                            bean.goodsUrl,
                                            0.6f
                                        )
                                    )?.placeholder(R.drawable.bb_default_photo)
                                        ?.into(mBinding.goodImg)
                                }
                // Only indices 0 to 3 are copied; with six goods the strip shows four while the
                // count labels still sum all six.
                val dataNew = ArrayList<PicupGoodBean>()

                // the horizontal list shows at most four goods
                data?.goods?.forEachIndexed { index, data ->
                    if (index<4){
                        dataNew.add(data)
                    }
                }


                rvAdapter.setData(dataNew)
                rvAdapter.notifyDataSetChanged()
                binding.goodRv.adapter=rvAdapter

            }

            // The order page is chosen by comparing the entry's type with PageSource.boxType();
            // any other type opens the goods order page.
            binding.root.setOnClickListener {
                if(data.type==PageSource.boxType()){
                    GoodsRouter.openBoxOrder(mContext,data.id)
                }else{
                    GoodsRouter.openGoodsOrder(mContext,data.id)

                }
            }

            // The inner list receives touches inside the strip, so each ACTION_UP forwards a click
            // to the row. Returning false lets the list still handle the event, so scrolling keeps
            // working.
            binding.goodRv.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_UP) {
                        holder.itemView.performClick()
                        return false
                    }
                    return false
                }
            })


        }
        // The coupon views are hidden, but their text is still filled. The original and paid
        // amounts go through the same price formatter as the single-item price.
        data?.also {
            binding.couponPriceTv.visibility=View.GONE
            binding.couponTipTv.visibility=View.GONE
            binding.couponPriceTv.text= it.couponAmount.toString()
            binding.allPriceTv.text= ImageUrlUtils.formatPrice(it.originalAmount)
            binding.payPriceTv.text= ImageUrlUtils.formatPrice(it.payAmount)
        }
        // Status handling runs after the goods section because it sets the final visibility of the
        // shared buttons and the payment layout.
        bindBtnStatus(binding,holder,position,data)
        binding.orderAddressTv.setOnClickListener { //查看物流
            // Multi-shipment orders open the order detail page, and only when orderId is present.
            // Otherwise the logistics web page is opened with orderId appended to the base URL.
            if (data.multiLogistics) {
                    data.orderId?.let {
                        ActivityNavigator.openOrderDetail(context, it)
                    }
            }else{
                ActivityNavigator.openWebView(
                    mContext,
                    AppSettings.logisticsUrl() + data.orderId, ""
                )
            }

        }
        binding.orderBuyTv.setOnClickListener { //提货记录
            // The first good's goodsId is used, falling back to 0 when there are no goods.
            ActivityNavigator.openPickupRecord(mContext,data.goods?.firstOrNull()?.goodsId?:0,"提货记录")
        }
        // These are set after bindBtnStatus, so both buttons end up gone whatever the status
        // branches chose.
        binding.orderBuyTv.visibility=View.GONE
        binding.buyMakesureGetgood.visibility=View.GONE
    }

    override fun bindHolderLazy(
        binding: BbBoxLeaveLogItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: PicupLogBean,
        payLoads: MutableList<Any?>?
    ) {
        // The parent handles the payload first; re-running bindBtnStatus keeps the countdown and
        // status labels current on partial updates.
        super.bindHolderLazy(binding, holder, position, data, payLoads)
        bindBtnStatus(binding,holder,position,data)
    }


    @SuppressLint("SetTextI18n")
    fun bindBtnStatus(
        binding: BbBoxLeaveLogItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: PicupLogBean
    ) {
        // The same timestamp drives both the expiry check and the countdown, so they cannot
        // disagree within one bind.
        val currentTimeMillis = System.currentTimeMillis()
        //已关闭
        if (data.status == PicupStatus.unpaid() && data.orderDeadlineTime <= currentTimeMillis){
            // This changes the bean itself, not just the display, so the entry stays closed on
            // every later bind.
            data.status = PicupStatus.close()
        }
        //删除订单
        binding.orderDeleteTv.setOnClickListener {
            // This needs mContext to be an AppCompatActivity, because it uses its
            // supportFragmentManager to show the dialog.
            QuickJumpUtil.openConfirmDlg((mContext as AppCompatActivity).supportFragmentManager, "提示", "订单删除后无法恢复\n 确认是否删除？") {
                viewModel.deleteOrder(data.id)
            }
        }
        // Every status-driven view is reset to its default first, because a recycled row may still
        // hold another status's state; each branch then only turns on what it needs.
        binding.orderStatusTv.setTextColor(ColorUtils.getColor(mContext, R.color.color_999999))
        binding.orderStatusTv.text = ""
        binding.orderAddressTv.visibility = View.GONE
        binding.orderDeleteTv.visibility = View.GONE
        binding.orderBuyTv.visibility = View.GONE
        binding.orderPayTv.visibility = View.GONE
        binding.payLayout.visibility = View.VISIBLE
        binding.orderRefuneStateTv.visibility = View.GONE
        binding.buyMakesureGetgood.visibility = View.GONE
        binding.gotoBoxTv.visibility = View.GONE
        when (data.status) {
            //  1待发货，2待收货，3已完成，5退款中,6已关闭, 0待付款
            0 -> {
                binding.orderStatusTv.setTextColor(ColorUtils.getColor(mContext, R.color.color_0d59eb))
                binding.orderStatusTv.text = "待付款"
                binding.orderPayTv.visibility = View.VISIBLE
                // The pay button is shown even after the deadline. In that case its text is not
                // set here, so it keeps whatever text it already had.
                if (data.orderDeadlineTime > currentTimeMillis) {
                    // The remaining milliseconds are formatted with mm:ss; a deadline 90,000 ms
                    // away is passed to the formatter as 90000.
                    val countDowmStr = TimeUtils.format(data.orderDeadlineTime - currentTimeMillis, "mm:ss")
                    binding.orderPayTv.text = "立即支付  $countDowmStr"
                }
            }

            1 -> {
                binding.orderStatusTv.setTextColor(ColorUtils.getColor(mContext, R.color.color_ff6434))
                binding.orderStatusTv.text = "待发货"
                // Orders awaiting shipment hide the whole payment block.
                binding.payLayout.visibility = View.GONE
            }

            2 -> {
                binding.orderStatusTv.text = "待收货"
                binding.orderAddressTv.setVisibility(View.VISIBLE)

            }

            3 -> {
                binding.orderStatusTv.text = "已完成"
                binding.orderDeleteTv.visibility = View.VISIBLE
                binding.orderAddressTv.visibility = View.VISIBLE
            }

            4 -> {
                binding.orderStatusTv.text = "已取消"
                binding.orderDeleteTv.visibility = View.VISIBLE
                binding.orderBuyTv.visibility = View.VISIBLE
            }

            // A refunding order shows the same header as awaiting shipment, plus the refund label.
            5 -> {
                binding.orderStatusTv.setTextColor(ColorUtils.getColor(mContext, R.color.color_ff6434))
                binding.orderStatusTv.text = "待发货"
                binding.orderRefuneStateTv.text = "退款中"
                binding.orderRefuneStateTv.visibility = View.VISIBLE
                binding.payLayout.visibility = View.GONE
            }

            6 -> {
                binding.orderStatusTv.text = "已关闭"
                binding.orderRefuneStateTv.text = "退款完成"
                binding.orderRefuneStateTv.visibility = View.VISIBLE
                binding.orderDeleteTv.visibility = View.VISIBLE
                binding.orderBuyTv.visibility = View.VISIBLE
            }

            // A partial shipment opens logistics like status 2, but with the highlight colour.
            9 -> {
                binding.orderStatusTv.setTextColor(ColorUtils.getColor(mContext, R.color.color_ff6434))
                binding.orderStatusTv.text = "部分发货"
                binding.orderAddressTv.setVisibility(View.VISIBLE)
            }
        }
        // orderBuyTv is hidden again after the when block, so the VISIBLE set in branches 4 and 6
        // does not last; the shop header views are always hidden.
        binding.orderBuyTv.visibility = View.GONE
        binding.CtoCBuyIv.visibility = View.GONE
        binding.shopLogoIv.visibility = View.GONE
        binding.shopNameTv.visibility = View.GONE
        // The pickup time comes from createDtStr as pre-formatted text, shown inside a bracketed
        // prefix.
        binding.sendGoodsTime.text = "[提货时间] ${data.createDtStr}"
    }
}
