/*
 * Binds one deposit-based booking order row in a RecyclerView list: the first goods entry fills
 * the name, price, count and image, and a tap on the row opens that goods' detail page. bindHolder
 * fills the goods part and then always calls bindBtnStatus, which resets the action button and
 * arrival line and then switches on orderBook.status. That switch sets the status text, the action
 * button's label, style and click behaviour, and which of the deposit or balance amounts goes into
 * each of the two price rows. Clicks reach the shared OrderListViewModel through transfer
 * cancellation and OrderPubFun.deleteOrder. Results of box-goods removal go back to the host
 * through itemDeleteFunc.
 */
package com.renvonex.zao.ui.order.bookorder.dispatch

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renvonex.middleware.image.ImageLoaderHolder
import com.renvonex.middleware.util.DateUtils
import com.renvonex.middleware.util.DensityUtils2
import com.renvonex.middleware.util.ImageUrlUtils
import com.renvonex.middleware.util.PublishSuccessEvent
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.databinding.BbOrderBookItemBinding
import com.renvonex.zao.ui.goods.GoodsUtils
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.renvonex.zao.ui.order.list.utils.OrderPubFun
import com.renvonex.zao.ui.order.OrderStatus
import com.renvonex.zao.utils.BindingItemPatch
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.QuickJumpUtil

/**
 * Both the context and the view model come from the host list; the click handlers below cast
 * mContext to AppCompatActivity, so the dispatcher must be built with an activity context.
 */
class OrderBookDetailItemDispatcher(mContext: Context, viewModel: OrderListViewModel) :
    BindingItemPatch<BbOrderBookItemBinding, OrderDetailBean>(mContext) {
    var mContext: Context = mContext
    var viewModel = viewModel
    /**
     * Half of the screen width in pixels, worked out once when the dispatcher is created.
     */
    var mImgWidth = DensityUtils2.getScreenWidth(mContext) / 2
    /**
     * Set by the host to learn the outcome of cancelling a transfer; it receives the row's data
     * and the Boolean that viewModel.deleteBoxGoods hands to its callback. It stays null unless
     * assigned, and then the result is silently dropped.
     */
    var itemDeleteFunc: ((data: OrderDetailBean, result: Boolean) -> Unit)? = null

    /**
     * Goods fields are bound only when data.goods is non-null and non-empty, and only the first
     * entry is shown even if the list holds several.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun bindHolder(
        binding: BbOrderBookItemBinding,
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: OrderDetailBean
    ) {
        // 设置商品信息
        data.goods?.apply {
            // firstOrNull keeps an empty goods list from throwing; the goods views then keep
            // whatever a recycled holder last showed.
            firstOrNull()?.apply {
                binding.goodNameTv.text = this.goodsName
                binding.topicPrice.text = ImageUrlUtils.instance.formatPrice(this.goodsPrice)
                binding.goodNumTv.text = "x${this.goodsCount}"
                ImageLoaderHolder.requestManager(mContext)?.load(this.goodsUrl)
                    ?.into(binding.imgGoods)
                // The "total N items" label uses the first entry's goodsCount, so with goodsCount
                // 3 both this label and goodNumTv show 3.
                binding.numTv.text = "共${this.goodsCount}件"
            }

            // 点击跳转到商品详情
            binding.root.setOnClickListener {
                // The goods id is re-read when the click happens, and a missing id falls back to
                // 0.
                GoodsRouter.instance.openGoodsDetail(mContext, data.goods?.firstOrNull()?.goodsId ?: 0)
            }
        }

        // Button and price binding runs even when goods is null, so status and prices always
        // reflect the current row.
        bindBtnStatus(binding, data)
    }

    /**
     * Binds the status-dependent part of the row. Defaults are reset first because holders are
     * recycled, and each status branch then overrides only what differs.
     */
    @SuppressLint("SetTextI18n")
    fun bindBtnStatus(binding: BbOrderBookItemBinding, data: OrderDetailBean) {
        // Default action opens goods detail; the depositPaid-with-isWaitBalance and transferring
        // branches replace this listener.
        binding.orderPayTv.setOnClickListener {
            GoodsRouter.instance.openGoodsDetail(mContext, data.goods?.firstOrNull()?.goodsId ?: 0)
        }

        // The status text, button style and arrival line are reset here. The four price labels are
        // not reset, so every branch of the when below sets all of them.
        binding.orderStatusTv.text = ""
        binding.orderPayTv.setBackgroundResource(R.drawable.shape_buy_common_btn)
        binding.orderPayTv.setTextColor(PublishSuccessEvent.instance.getColor(mContext, R.color.white))
        binding.arriveDateTv.visibility = View.GONE
        // The arrival line appears only while the deposit is unpaid, the deposit is paid, or the
        // order is being transferred.
        if (data.orderBook?.status == OrderStatus.depositUnpaid()
            || data.orderBook?.status == OrderStatus.depositPaid()
            || data.orderBook?.status == OrderStatus.transferring()
        ) {
            binding.arriveDateTv.visibility = View.VISIBLE
            // An empty or null arrivalDate shows "arrival time to be decided"; otherwise the date
            // is reformatted with DateUtils.DATE_FORMAT.
            if (TextUtils.isEmpty(data.goodsBook?.arrivalDate)) {
                binding.arriveDateTv.text = "到货时间待定"
            } else {
                binding.arriveDateTv.text = "预计${
                    DateUtils.formatDate(
                        data.goodsBook?.arrivalDate,
                        DateUtils.DATE_FORMAT
                    )
                }到货"
            }
        }

        // A status not matched by any branch keeps the defaults above: an empty status text, a
        // white-on-common button that opens goods detail, and price labels from the previous
        // binding.
        when (data.orderBook?.status) {
            // Before the deposit is paid, the first price row shows the balance and the second
            // shows the deposit due. For example, deposit 100 and balance 400 show the balance row
            // as 400 and "deposit pending" as 100.
            OrderStatus.depositUnpaid() -> {
                binding.orderStatusTv.text = "定金待支付"
                binding.orderPayTv.text = "立即支付"      // 支付定金
                binding.allPriceTipTv.text = "尾款 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)
                binding.realPriceTipTv.text = "定金待支付 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)
            }
            OrderStatus.depositPaid() -> {
                // 有转单出售选项
                if (data.orderBook?.isWaitBalance == true) {
                    binding.orderStatusTv.text = "定金已支付"
                    binding.orderPayTv.text = "转单出售"
                    binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                    binding.orderPayTv.setTextColor(
                        PublishSuccessEvent.instance.getColor(
                            mContext,
                            R.color.color_1E1E1E
                        )
                    )
                    binding.orderPayTv.setOnClickListener {
                        // The resale flow starts only when GoodsUtils reports the user as a
                        // seller; otherwise the click does nothing.
                        if (GoodsUtils.instance.isSeller(mContext as AppCompatActivity)) {
                            val goodItems = ArrayList<BoxOrderItem>()
                            // Each goods entry becomes one BoxOrderItem. Every item gets the
                            // order-level goodsCount and goodsAmount rather than per-goods values,
                            // and a null count falls back to 0.
                            data.goods?.forEach {
                                goodItems.add(
                                    BoxOrderItem(
                                        id = it.boxGoodsId,
                                        count = data.orderBook?.goodsCount ?: 0,
                                        goodId = it.goodsId,
                                        goodName = it.goodsName,
                                        goodPrice = it.goodsPrice,
                                        img = it.goodsUrl,
                                        totalPrice = data.orderBook?.goodsAmount
                                    )
                                )
                            }
                            // Passes the built items, the flag true and the order's bookStageList
                            // to the booking-stage order screen.
                            GoodsRouter.instance.openBookStageOrder(
                                goodItems,
                                true,
                                data.bookStageList,
                                context as AppCompatActivity
                            )

                        }
                    }
                    binding.allPriceTipTv.text = "定金已支付 ¥"
                    binding.allPriceTv.text =
                        GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)

                    binding.realPriceTipTv.text = "尾款待支付 ¥"
                    // A null balance is passed as 0f here, whereas other branches pass
                    // balanceAmount through unchanged.
                    binding.payPriceTv.text =
                        GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount ?: 0f)
                } else {
                    // Once the balance stage is open, the button asks for the balance. The arrival
                    // line, already made visible above, is overwritten with a prompt to pay it
                    // soon.
                    binding.orderStatusTv.text = "尾款待支付"
                    binding.orderPayTv.text = "支付尾款"
                    binding.arriveDateTv.text = "尾款阶段已开启，尽快支付尾款"
                    binding.allPriceTipTv.text = "定金已支付 ¥"
                    binding.allPriceTv.text =
                        GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)

                    binding.realPriceTipTv.text = "尾款待支付 ¥"
                    binding.payPriceTv.text =
                        GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount ?: 0f)
                }
            }
            // While a transfer is in progress, the button cancels it by removing the listed box
            // goods after a confirmation dialog.
            OrderStatus.transferring() -> {
                binding.orderStatusTv.text = "转单中"
                binding.orderPayTv.text = "取消转单"
                binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                binding.orderPayTv.setTextColor(
                    PublishSuccessEvent.instance.getColor(
                        mContext,
                        R.color.color_1E1E1E
                    )
                )
                binding.orderPayTv.setOnClickListener {
                    // An empty goods list stops the click. A null list does not, and then
                    // boxGoodsId falls back to 0.
                    if (data.goods?.isEmpty() == true) return@setOnClickListener
                    (mContext as AppCompatActivity).apply {
                        QuickJumpUtil.openConfirmDlg(
                            supportFragmentManager,
                            "提示",
                            "确认下架吗？下架后的商品将回到您的次元仓",
                            "下架",
                            "取消",
                            {
                                // Only the first goods entry's boxGoodsId is removed, and the
                                // callback's result is forwarded to itemDeleteFunc. The second
                                // dialog action is empty, so cancelling only closes the dialog.
                                viewModel.deleteBoxGoods(
                                    data.goods?.get(0)?.boxGoodsId ?: 0
                                ) {
                                    itemDeleteFunc?.invoke(data, it)
                                }
                            },
                            {

                            }
                        )
                    }
                }
                binding.allPriceTipTv.text = "定金已支付 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)

                binding.realPriceTipTv.text = "尾款待支付 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)
            }
            // After the transfer, the button deletes the order. The button view, order id, view
            // model and context are handed to OrderPubFun.deleteOrder.
            OrderStatus.transferred() -> {
                binding.orderStatusTv.text = "已转单"
                binding.orderPayTv.text = "删除订单"
                binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                binding.orderPayTv.setTextColor(
                    PublishSuccessEvent.instance.getColor(
                        mContext,
                        R.color.color_1E1E1E
                    )
                )
                OrderPubFun.deleteOrder(
                    binding.orderPayTv,
                    data.id,
                    viewModel,
                    mContext
                )
                // In this branch the balance goes in the first row and the deposit in the second,
                // the reverse of the completed branch.
                binding.allPriceTipTv.text = "尾款 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)

                binding.realPriceTipTv.text = "定金已支付 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)
            }
            // For a completed order both rows are labelled as paid: the deposit first, then the
            // balance.
            OrderStatus.completed() -> {
                binding.orderStatusTv.text = "已完成"
                binding.orderPayTv.text = "删除订单"
                binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                binding.orderPayTv.setTextColor(
                    PublishSuccessEvent.instance.getColor(
                        mContext,
                        R.color.color_1E1E1E
                    )
                )
                OrderPubFun.deleteOrder(
                    binding.orderPayTv,
                    data.id,
                    viewModel,
                    mContext
                )
                binding.allPriceTipTv.text = "定金已支付 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)

                binding.realPriceTipTv.text = "尾款已支付 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)
            }
            // A cancelled order shows plain "balance" and "deposit" labels, with no paid or
            // pending wording.
            OrderStatus.cancelled() -> {
                binding.orderStatusTv.text = "已取消"
                binding.orderPayTv.text = "删除订单"
                binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                binding.orderPayTv.setTextColor(
                    PublishSuccessEvent.instance.getColor(
                        mContext,
                        R.color.color_1E1E1E
                    )
                )
                OrderPubFun.deleteOrder(
                    binding.orderPayTv,
                    data.id,
                    viewModel,
                    mContext
                )
                binding.allPriceTipTv.text = "尾款 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)

                binding.realPriceTipTv.text = "定金 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)
            }

            // A failed balance payment keeps the deposit marked as paid and shows the balance
            // without a paid or pending label.
            OrderStatus.balanceFailed() -> {
                binding.orderStatusTv.text = "补款失败"
                binding.orderPayTv.text = "删除订单"
                binding.orderPayTv.setBackgroundResource(R.drawable.bb_shape_grey_stroke_coner15)
                binding.orderPayTv.setTextColor(
                    PublishSuccessEvent.instance.getColor(
                        mContext,
                        R.color.color_1E1E1E
                    )
                )
                OrderPubFun.deleteOrder(
                    binding.orderPayTv,
                    data.id,
                    viewModel,
                    mContext
                )
                binding.allPriceTipTv.text = "定金已支付 ¥"
                binding.allPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.depositAmount)

                binding.realPriceTipTv.text = "尾款 ¥"
                binding.payPriceTv.text =
                    GoodsUtils.instance.getPrice(data.orderBook?.balanceAmount)
            }
        }
        // Shop name and logo are bound for every status; the logo is cropped to a circle.
        binding.shopNameTv.text = data.shopName
        ImageLoaderHolder.requestManager(mContext)?.load(data.shopLogo)?.circleCrop()
            ?.into(binding.imgShopPhoto)

        // The order-type tag is chosen from data.type by OrderPubFun.
        OrderPubFun.setOrderTypeTag(binding.orderTypeTag, data.type, context)
    }

    /**
     * Layout inflated for each row; it must match BbOrderBookItemBinding.
     */
    override val layoutId: Int = R.layout.bb_order_book_item

}
