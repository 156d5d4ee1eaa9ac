/*
 * Runs the checkout screen. It reads the order source and the goods lists from the host activity's
 * intent, then builds a DispatchAdapter whose dispatchers draw the logistics, address, pay,
 * coupon, footer and note rows, and it hands order loading to PlaceOrderController. Choices for
 * address, coupon and logistic type come in through EventBus events or the lambdas given to the
 * dispatchers. These update controller state and call reloadData, which redraws the list and asks
 * for the order again. The buy button branches on payFrom. The CTOC and BOX paths create an order
 * and route to a cash page. The cart and goods paths submit through the view model, and results
 * seen on getPlaceOrderResult start Alipay or WeChat payment.
 */
package com.renvonex.zao.ui.order.porder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.dialog.DlgConfigBean
import com.renvonex.middleware.ext.toast.toast
import com.renvonex.middleware.util.PriceUtils
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.zao.R
import com.renvonex.zao.bean.CodeBean
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.PlaceOrderResult
import com.renvonex.zao.eventbus.bean.AddressAddEvent
import com.renvonex.zao.eventbus.bean.CouponSelEvent
import com.renvonex.zao.eventbus.bean.PayResultEvent
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.common.dispatch.note.OrderNoteDispatcher
import com.renvonex.zao.ui.common.PageSource
import com.renvonex.zao.ui.order.dispatch.OrderAddressDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderCouponDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderFooterDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderLogisticTypeDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderMoreGoodsDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderPayDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderPromotionDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderRemarkDispatcher
import com.renvonex.zao.utils.QuickJumpUtil
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.renvonex.zao.wxapi.WXPayEntryActivity
import com.welrozo.pay.PayUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes its view model and controller types from ListBaseFragment, but keeps its own adapter and
 * controller fields and returns them from getBaseAdapter and getController, so both stay null
 * until afterViewCreated assigns them.
 */
class PlaceOrderFragment :
    ListBaseFragment<PlaceOrderViewModel, PlaceOrderController>() {

    override val layoutId = R.layout.bb_place_order_layout

    /**
     * Id of the latest created order, taken from the create callbacks (0 when the result is null)
     * or from the place-order observer, and passed to the order result page.
     */
    var orderPrimaryId = 0
    /**
     * Time of the last cart or goods submit attempt; the buy button ignores taps within 5000 ms of
     * it. Example: a tap at t=10000 stores 10000, and a tap at t=12000 gives 2000, which is below
     * 5000, so it is ignored.
     */
    var lastOrderTime = 0L
    /**
     * Once true, the CTOC and BOX paths reuse mCtocPlaceOrderResult instead of creating another
     * order, and the cart and goods path refuses to submit; a failed creation sets it back to
     * false.
     */
    var isLoadData = false
    /**
     * Page source from the intent extra "payOrderFrom", 0 when absent; it selects the validation,
     * the coupon dispatcher, the buy-button branch and the controller setup.
     */
    var payFrom = 0
    /**
     * From the intent extra "ctoCGoodId"; passed to createOrder and, for the CTOC source, to
     * setLastAddressId.
     */
    var ctoCGoodId = 0
    /**
     * Result of a successful CTOC or box order creation, sent again to the cash page on later taps
     * while isLoadData is true.
     */
    var mCtocPlaceOrderResult: CtocPlaceOrderResult? = null
    var isConfirmSel = false


    /**
     * Built in afterViewCreated; before that, getBaseAdapter returns null.
     */
    var adapter: DispatchAdapter? = null
    var controller: PlaceOrderController? = null
    /**
     * Replaced in afterViewCreated by the "goodId" extra, so it becomes null when that extra is
     * missing or not an ArrayList.
     */
    var mGoodId: ArrayList<OrderGoodBean>? = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Register here and unregister in onDestroyView, so the @Subscribe handlers only run while
        // the view exists; EventBus throws on a second register of the same subscriber, so the
        // pair must stay balanced.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data is OrderBean) {
            createOrderSuccess = false
            val btn = requireView().findViewById<TextView>(R.id.totalPriceTv)
            btn.text = "¥ " + PriceUtils.formatPrice(data.payAmount)
        }
    }

    /**
     * A null message shows nothing. Otherwise a one-button confirm dialog is shown, and confirming
     * it leaves the page unless the code is RECEIVE_ADDRESS_NOT_FOUND or ADDRESS_NOT_SUPPORT,
     * which keeps the user here to change the address.
     */
    fun dealError(errorMsg: String?, errorCode: String?) {
        errorMsg?.let {
            QuickJumpUtil.openConfirmDlg(
                childFragmentManager,
                DlgConfigBean(null, errorMsg, null, "确定")
            ) {
                if (errorCode != "RECEIVE_ADDRESS_NOT_FOUND" && errorCode != "ADDRESS_NOT_SUPPORT") {
                    goBack()
                }
            }
        }
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    override fun getController(): MovieBaseController? {
        return controller
    }

    override fun getPageName(): String {
        return "收银台"
    }

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refreshLayout)
    }

    override fun getLoadingViewTopPadding(): Int {
        return 44
    }

    /**
     * Shared by the title bar's left click and the hardware back key in onResume; goBack runs
     * whether or not an order bean has loaded.
     */
    fun doBackPress() {
        if (viewModel?.getOrderBean() == null) {
            goBack()
            return
        }
        goBack()
    }

    /**
     * Given to OrderPayDispatcher and ignored while the view model is loading. Every accepted
     * click clears the coupon and promotion ids first. Type 2 opens ShippingDialog with the
     * order's expressInfos; any other type changes a goods count and reloads.
     */
    var bbsClickFunc: (type: Int, isAddNum: Boolean) -> Unit = { type, isAdd ->
        if (viewModel?.isLoading() != true) {
            controller?.setCouponId(0)
            controller?.setSalesPromotionId(0)
            if (type == 2) {
                var shDialog = ShippingDialog()
                var bundle = Bundle()
                bundle.putSerializable("shippings", viewModel?.getOrderBean()?.expressInfos)
                shDialog.arguments = bundle
                shDialog.show(childFragmentManager, "shippingDlg")
            } else {
                // Only the first entry of the controller's goods list changes. Example: goodsCount
                // 1 with isAdd true becomes 2, and with isAdd false becomes 0. An empty or null
                // list leaves the counts alone, but the reload below still runs.
                controller?.getGoodIds()?.let {
                    it.firstOrNull()?.let {
                        if (isAdd) {
                            it.goodsCount += 1
                        } else {
                            it.goodsCount -= 1
                        }
                    }
                }
                val type = if (isAdd) 1 else 2
                reloadData(type)
            }
        }
    }


    /**
     * Given to OrderCouponDispatcher. A pay state equal to the controller's last one is a no-op. A
     * new one is written into the order's payBean, recorded as the last state, and the description
     * and list are refreshed without calling updateOrder.
     */
    var bbsPayFunc: (payState: Int) -> Unit = { state ->
        if (controller?.getLastPayState() != state) {
            viewModel?.getOrderBean()?.payBean?.let {
                it.payState = state
            }
            controller?.run {
                // Reads back the state just written. Example: state 1 with a payBean present gives
                // 1; with no payBean the fallback gives 0.
                val lastState = viewModel.getOrderBean()?.payBean?.payState ?: 0
                setLastPayState(lastState)
                viewModel.updateOrderDesInfo(viewModel.getOrderBean()?.orderDesInfo)
                getAdapterHolder().getBaseAdapter()?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Given to OrderLogisticTypeDispatcher; a null or different previous type stores the new one
     * and reloads, while the same type is ignored.
     */
    var sendTypeFunc: (logisticType: Int) -> Unit = { sendType ->
        if (controller?.getLogisticType2() == null || controller?.getLogisticType2() != sendType) {
            controller?.setLogisticType2(sendType)
            reloadData(0)
        }
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showLoading()
        // Each missing int extra reads as 0, and each missing or wrongly typed list extra reads as
        // null.
        payFrom = mActivity.intent?.getIntExtra("payOrderFrom", 0) ?: 0
        var boxGoodsIds: ArrayList<OrderGoodBean>? =
            mActivity.intent?.getSerializableExtra("boxGoodsIds") as? ArrayList<OrderGoodBean>
        ctoCGoodId = mActivity.intent?.getIntExtra("ctoCGoodId", 0) ?: 0
        mGoodId = mActivity.intent?.getSerializableExtra("goodId") as? ArrayList<OrderGoodBean>
        // The goods source without a goods list, and the cart or box source without boxGoodsIds,
        // leave the page before the adapter and controller are created.
        if (payFrom == PageSource.FROM_GOODS) {
            if (mGoodId.isNullOrEmpty()) {
                goBack()
                return
            }
        }
        if (payFrom == PageSource.FROM_CART || payFrom == PageSource.FROM_BOX) {
            if (boxGoodsIds.isNullOrEmpty()) {
                goBack()
                return
            }
        }
        // Each dispatcher is keyed by an ItemTypes value. The coupon row is registered for every
        // source except CTOC, so bbsPayFunc never runs there.
        adapter = DispatchAdapter(activity).apply {
            addDispatcher(OrderLogisticTypeDispatcher(mContext, sendTypeFunc), ItemTypes.ORDER_LOGISTIC_TYPE)
            addDispatcher(OrderAddressDispatcher(mContext), ItemTypes.ORDER_ADDRESS)
            addDispatcher(OrderRemarkDispatcher(mContext), ItemTypes.ORDER_REMARK)
            addDispatcher(OrderPromotionDispatcher(mContext), ItemTypes.ORDER_PROMOTION)
            addDispatcher(OrderMoreGoodsDispatcher(mContext), ItemTypes.ORDER_MORE_GOODS)
            val goodsChannel =
                mActivity.intent?.getSerializableExtra("goodsChannel") as? GoodsChannel
            addDispatcher(
                OrderPayDispatcher(
                    mContext,
                    viewModel,
                    payFrom,
                    bbsClickFunc,
                    goodsChannel
                ),
                ItemTypes.ORDER_PAY
            )
            if (payFrom != PageSource.FROM_CTOC) {
                addDispatcher(OrderCouponDispatcher(mContext, bbsPayFunc), ItemTypes.ORDER_COUPON)
            }
            addDispatcher(OrderFooterDispatcher(mContext), ItemTypes.ORDER_FOOTER)
            addDispatcher(OrderNoteDispatcher(mContext), ItemTypes.ORDER_NOTE)
        }
        requireView().findViewById<TextView>(R.id.buyBtn).setOnClickListener {
            if (payFrom == PageSource.FROM_CTOC) {
                if (!isLoadData) {
                    // CTOC needs a receive address first; without one a toast is shown and no
                    // order is made. With an address but a null id, nothing happens.
                    if (viewModel.getOrderBean()?.receiveAddressResponseDto != null) {
                        viewModel.getOrderBean()?.let {
                            it.receiveAddressResponseDto?.id?.let { addressId ->
                                viewModel.createOrder(
                                    addressId,
                                    ctoCGoodId
                                ) { isSuccess: Boolean, placeOrderResult: CtocPlaceOrderResult?, message: String?, code: String? ->
                                    orderPrimaryId = placeOrderResult?.orderPrimaryId ?: 0
                                    // orderPrimaryId is set just above, before this check, so a
                                    // failure stores the result's id or 0.
                                    if (isSuccess) {
                                        // Marks the order as created, so later taps go to the else
                                        // branch and reuse the saved result.
                                        isLoadData = true
                                        placeOrderResult?.let {
                                            mCtocPlaceOrderResult = it
                                            // Routes to the cash page with the result, an order
                                            // type from StatisticsHelper built from payFrom and
                                            // the channel type (0 if absent), and the logistic
                                            // type (0 if unset).
                                            ARouter.getInstance()
                                                .build("/hupu_blued/CASH_PATH")
                                                .withSerializable(
                                                    "CtocPlaceOrderResult",
                                                    it
                                                ).withString(
                                                    "order_type", StatisticsHelper.orderType(
                                                        payFrom,
                                                        controller?.getGoodsChannel()?.channelType ?: 0
                                                    )
                                                )
                                                .withInt(
                                                    "delivery_type",
                                                    controller?.getLogisticType2() ?: 0
                                                ).navigation(requireContext())
                                        }
                                    } else {
                                        isLoadData = false
                                        // Leaves isLoadData false so the next tap tries to create
                                        // the order again.
                                        dealError(message, code)
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.show("请先填写收货地址")
                        return@setOnClickListener
                    }
                } else {
                    // Reuses the saved result; if none was stored, the tap does nothing.
                    mCtocPlaceOrderResult?.let {
                        ARouter.getInstance()
                            .build("/hupu_blued/CASH_PATH")
                            .withSerializable(
                                "CtocPlaceOrderResult",
                                it
                            ).withString(
                                "order_type", StatisticsHelper.orderType(
                                    payFrom,
                                    controller?.getGoodsChannel()?.channelType ?: 0
                                )
                            )
                            .withInt(
                                "delivery_type",
                                controller?.getLogisticType2() ?: 0
                            ).navigation(requireContext())
                    }

                }
            } else if (payFrom == PageSource.FROM_BOX) {
                // Same flow as CTOC, but it submits boxGoodsIds with the current logistic type and
                // does not check for an address first.
                if (!isLoadData) {
                    viewModel.submitBoxOrder(
                        boxGoodsIds,
                        controller?.getLogisticType2()
                    ) { isSuccess: Boolean, placeOrderResult: CtocPlaceOrderResult?, message: String?, code: String? ->
                        orderPrimaryId = placeOrderResult?.orderPrimaryId ?: 0
                        if (isSuccess) {
                            isLoadData = true
                            placeOrderResult?.let {
                                mCtocPlaceOrderResult = it
                                ARouter.getInstance()
                                    .build("/hupu_blued/CASH_PATH")
                                    .withSerializable(
                                        "CtocPlaceOrderResult",
                                        it
                                    ).withString(
                                        "order_type", StatisticsHelper.orderType(
                                            payFrom,
                                            controller?.getGoodsChannel()?.channelType ?: 0
                                        )
                                    )
                                    .withInt(
                                        "delivery_type",
                                        controller?.getLogisticType2() ?: 0
                                    ).navigation(requireContext())
                            }
                        } else {
                            isLoadData = false
                            dealError(message, code)

                        }
                    }
                } else {
                    mCtocPlaceOrderResult?.let {
                        ARouter.getInstance()
                            .build("/hupu_blued/CASH_PATH")
                            .withSerializable(
                                "CtocPlaceOrderResult",
                                it
                            ).withString(
                                "order_type", StatisticsHelper.orderType(
                                    payFrom,
                                    controller?.getGoodsChannel()?.channelType ?: 0
                                )
                            )
                            .withInt(
                                "delivery_type",
                                controller?.getLogisticType2() ?: 0
                            ).navigation(requireContext())
                    }

                }
            } else {
                // The cart and goods paths are throttled by time and blocked once payment has
                // launched. Example: on the first tap lastOrderTime is 0, so the difference is the
                // full clock value and the check passes.
                if (System.currentTimeMillis() - lastOrderTime >= 5000L && !isLoadData) {
                    viewModel.getOrderBean()?.let {
                        // Pay state 1 is the branch the result observer sends to WeChat pay.
                        // Without the WeChat app installed, a toast replaces the submit, yet
                        // lastOrderTime below is still set, so the next tap waits out the 5000 ms
                        // window.
                        if (it.payBean.payState == 1) {
                            //检测微信
                            if (activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm") == null) {
                                ToastUtils.showToast(activity, "检测到您未安装微信，请更换其他付款方式")
                                return@let
                            }
                        }

                        // The cart path passes a nullable address id, while the goods path below
                        // passes 0 when the address or id is missing.
                        if (payFrom == PageSource.FROM_CART) {
                            viewModel.submitCart(
                                boxGoodsIds,
                                it.receiveAddressResponseDto?.id,
                                viewModel?.getRemark(),
                                it.payBean.payState,
                                controller?.getExpressCode()
                            )
                        } else if (payFrom == PageSource.FROM_GOODS) {
                            // The goods path submits only when the loaded order has at least one
                            // good; it sends mGoodId along with the coupon, promotion, express,
                            // logistic and channel values held by the controller.
                            it.goods?.let { goods ->
                                goods.firstOrNull()?.let { _ ->
                                    viewModel.submitGoods(
                                        mGoodId,
                                        it.receiveAddressResponseDto?.id ?: 0,
                                        viewModel?.getRemark(),
                                        it.payBean.payState,
                                        controller?.getCouponId() ?: 0,
                                        controller?.getSalesPromotionId() ?: 0,
                                        controller?.getExpressCode(),
                                        controller?.getLogisticType2(),
                                        controller?.getGoodsChannel()
                                    )
                                }
                            }
                        }
                    }
                    // Set after every attempt that passes the throttle, even when no order bean
                    // exists and nothing was submitted.
                    lastOrderTime = System.currentTimeMillis()
                }
            }
        }

        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).setLeftClick {
            doBackPress()
        }
        // Pull-to-refresh and load-more are off; data changes only through reloadData and
        // refreshData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Created after the adapter and click listeners; callbacks that fire before this line
        // reach a null controller and their controller calls are skipped.
        controller = PlaceOrderController(this, viewModel)
        // Stores the order id and, when needPay is set, pays by the current pay state. State 0
        // goes to Alipay, whose callback tracks a successful payment and then opens the result
        // page and leaves whether or not it succeeded. State 1 goes to WeChat, and this page stays
        // open. With no payment needed, the result page opens directly.
        viewModel.getPlaceOrderResult().observe(this, Observer<PlaceOrderResult> {
            it?.run {
                this@PlaceOrderFragment.orderPrimaryId = it.orderPrimaryId
                if (it.needPay) {
                    val payState = viewModel?.getOrderBean()?.payBean?.payState
                    if (payState == 0) {
                        //alipay
                        it.apliPayResult?.let {
                            PayUtils.pay(mActivity, 0, it, null) { type: Int, suc: Boolean ->
                                if (suc) {
                                    StatisticsHelper.trackPay(
                                        StatisticsHelper.orderType(
                                            payFrom,
                                            controller?.getGoodsChannel()?.channelType ?: 0
                                        ),
                                        controller?.getLogisticType2(),
                                        viewModel?.getOrderBean()?.payAmount,
                                        controller?.getGoodsChannel()?.channelId ?: 0
                                    )
                                }
                                GoodsRouter.openOrderResult(mContext, this@PlaceOrderFragment.orderPrimaryId, true)
                                goBack()
                            }
                        }

                    } else if (payState == 1) {
                        //wx
                        WXPayEntryActivity.payRequestCode = it.orderPrimaryId
                        // payRequestCode is set to this order's id just above, before the WeChat
                        // request starts; the page is later closed by
                        // onMessageEvent(PayResultEvent).
                        it.wxPayResult?.let { wxResult ->
                            PayUtils.pay(mActivity, 1, null, wxResult)
                        }
                    }
                    // After payment launches, the cart and goods buy path stays blocked for the
                    // rest of this page's life.
                    isLoadData = true
                } else {
                    GoodsRouter.openOrderResult(mContext, this@PlaceOrderFragment.orderPrimaryId, true)
                    goBack()
                }
            }
            // Resets the throttle on every emission, even a null one, so a new tap works at once.
            lastOrderTime = 0
        })
        // Errors from the view model show the dialog and also reset the throttle.
        viewModel.getErrorInfo().observe(this, Observer<CodeBean> {
            dealError(it.errorMsg, it.code)
            lastOrderTime = 0
        })
        viewModel.getToastMsg().observe(this, Observer {
            it?.let {
                toast(this, it)
            }
        })
        // An exit message is shown as a toast, and then the page closes.
        viewModel.getExitMsg().observe(this, Observer {
            it?.let {
                ToastUtils.show(it)
                goBack()
            }
        })
        // The message value is not shown; any non-null emission replaces the page with a fixed
        // empty state and icon.
        viewModel.getGoodsGoneMsg().observe(this, Observer {
            it?.let {
                showGoodsGone("商品不存在或已被删除啦", R.drawable.bb_nopublish_empty_icon)
            }
        })
        // The controller gets the channel and source, then the ids that fit each source, then
        // refreshData. A source outside these four, such as the default 0, never loads. For CTOC,
        // ctoCGoodId is passed to setLastAddressId.
        controller?.let {
            it.setGoodsChannel(mActivity.intent?.getSerializableExtra("goodsChannel") as? GoodsChannel)
            it.setPayOrderFrom(payFrom)
            if (it.getPayOrderFrom() == PageSource.FROM_CART) {
                it.setBoxGoodsIds(boxGoodsIds)
                it.refreshData()
            } else if (it.getPayOrderFrom() == PageSource.FROM_CTOC) {
                it.setLastAddressId(ctoCGoodId)
                it.refreshData()
            } else if (it.getPayOrderFrom() == PageSource.FROM_GOODS) {
                it.setGoodIds(mGoodId)
                it.setGoodCount(1)
                it.refreshData()
            }else if (it.getPayOrderFrom() == PageSource.FROM_BOX) {
                it.setBoxGoodsIds(boxGoodsIds)
                it.refreshData()
            }
        }

    }


    /**
     * Cleared in onLoadSuccess each time an OrderBean loads.
     */
    var createOrderSuccess = false


    /**
     * The listener is set again on each resume, and focus is requested, so the root view gets key
     * events. Only the ACTION_DOWN of the back key is consumed and sent to doBackPress; every
     * other key passes through.
     */
    override fun onResume() {
        super.onResume()
        //监听返回按钮事件
        view?.let {
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        doBackPress()
                        return true
                    }
                    return false
                }
            })
        }
    }


    /**
     * The new address id is handed to setMCtoCGoodId, and then the order reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddressAddEvent) {
        controller?.setMCtoCGoodId(event.addressId)
        reloadData(0)
    }


    /**
     * Type 1 picks an express entry by index, and an out-of-range index gives a null express code.
     * Otherwise action 1 sets the coupon and clears the promotion, and action 2 does the reverse;
     * a value of 0 marks that nothing is selected. Example: action 1 with value 12 gives couponId
     * 12, promotion 0, notSelect false. Other actions change nothing but still reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CouponSelEvent) {
        if (event.type == 1) {
            controller?.setExpressCode(viewModel?.getOrderBean()?.expressInfos?.getOrNull(event.value)?.code)
        } else {
            if (event.action == 1) {
                controller?.setCouponId(event.value)
                controller?.setSalesPromotionId(0)
                controller?.setNotSelectCoupon(event.value == 0)
            } else if (event.action == 2) {
                controller?.setSalesPromotionId(event.value)
                controller?.setNotSelectCoupon(event.value == 0)
                controller?.setCouponId(0)
            }

        }
        reloadData(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        // 0 means the payment went through
        if (event.state == 0) {
            StatisticsHelper.trackPay(
                StatisticsHelper.orderType(
                    payFrom,
                    controller?.getGoodsChannel()?.channelType ?: 0
                ),
                controller?.getLogisticType2(),
                viewModel?.getOrderBean()?.payAmount,
                controller?.getGoodsChannel()?.channelId ?: 0
            )
        }
        GoodsRouter.openOrderResult(mContext, orderPrimaryId, true)
        goBack()
    }

    /**
     * Saves the current pay state (0 without a payBean), refreshes the description, redraws the
     * list, then calls updateOrder. With a null controller nothing happens.
     */
    private fun reloadData(state: Int) {
        controller?.run {
            val lastState = viewModel.getOrderBean()?.payBean?.payState ?: 0
            setLastPayState(lastState)
            viewModel.updateOrderDesInfo(viewModel.getOrderBean()?.orderDesInfo)
            getAdapterHolder().getBaseAdapter()?.notifyDataSetChanged()
            updateOrder()
        }
    }

}
