/*
 * Shows one order as a two-column list of dispatcher-drawn rows, plus a bottom action bar whose
 * buttons change with the order type, its status and whether the viewer is buyer or seller.
 * afterViewCreated reads the order ids, registers the row dispatchers, builds
 * OrderDetailController, attaches the result observers and click listeners, and then asks the
 * controller to load. The loaded OrderDetailBean comes back through onLoadSuccess, which only
 * switches view visibility. Click handlers, the pay-channel callback and the countdown all read
 * and change the same shared bean in viewModel.orderDetail. EventBus is registered in onCreateView
 * and unregistered in onDestroyView, so pay-result and address events are received only while the
 * view exists.
 */
package com.renvonex.zao.ui.order.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.DispatchAdapter
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.router.ART
import com.renvonex.middleware.util.toast.ToastUtils
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.middleware.util.PriceUtils
import com.renvonex.middleware.util.tools.SingleTimeToolManager
import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.eventbus.bean.AddressAddEvent
import com.renvonex.zao.eventbus.bean.PayResultEvent
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.goods.detail.dispatch.OrderDetailPriceDispatcher
import com.renvonex.zao.ui.order.OrderStatus
import com.renvonex.zao.ui.order.StatusHelper
import com.renvonex.zao.ui.order.dispatch.OrderDetailAddressDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailBottomDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailHeaderDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailMoreGoodsDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailMoreGoodsListDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailPayDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailRecommendDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailRemarkDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailSectionDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailStatusDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderDetailTimeDispatcher
import com.renvonex.zao.ui.order.dispatch.OrderLimitDispatcher
import com.renvonex.zao.ui.order.list.OrderListViewModel
import com.renvonex.zao.ui.share.dispatch.OrderDetailShareDispatcher
import com.renvonex.zao.utils.RouteConstants.AppSettings
import com.renvonex.zao.utils.DecorationUtils
import com.renvonex.zao.utils.GoodsRouter
import com.renvonex.zao.utils.RouteConstants
import com.renvonex.zao.view.header.TitleHeaderLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as its own SingleTimeToolManager listener, so the countdown ticks arrive in
 * onTimeChange on this fragment.
 */
class OrderDetailFragment : ListBaseFragment<OrderListViewModel, OrderDetailController>(), SingleTimeToolManager.SingleTimeChangeListener {

    /**
     * Read from the host activity's intent extra and 0 when absent. A 0 here together with a null
     * orderId argument makes afterViewCreated stop early. It is also the id sent for box orders,
     * price changes and the pay-result navigation.
     */
    var orderPrimaryId = 0

    /**
     * Guards the countdown so that repeated onLoadSuccess calls start the timer only once. It is
     * cleared when the countdown reaches zero or the view is destroyed, which lets a later load
     * start it again.
     */
    var hasTimeLimit = false

    /**
     * Created in afterViewCreated, so it is null before then, and every ?. call on it does nothing
     * until setup has run.
     */
    var controller: OrderDetailController? = null

    /**
     * Kept in a field so that onTimeChange can push the new remaining time into this one row
     * without reloading the list.
     */
    var mOrderLimitDispatcher: OrderLimitDispatcher? = null

    /**
     * Returned by getBaseAdapter. It stays null when afterViewCreated takes its early return.
     */
    var adapter: DispatchAdapter? = null

    override val layoutId: Int = R.layout.bb_order_detail_layout

    override fun getHupuRefreshLayout(): SmartRefreshLayout? {
        // Looked up from the current view on each call, so this returns null before the view is
        // created and after it is destroyed.
        return view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun getBaseAdapter(): DispatchAdapter? {
        return adapter
    }

    /**
     * Handed to OrderDetailPayDispatcher and called with the picked pay channel. It writes the
     * channel into both payChannel and payBean.payState and redraws the whole list only when the
     * value changed. Example: the current channel is 2; tapping 2 does nothing, while tapping 1
     * sets both fields to 1 and notifies the adapter. With no loaded bean the test passes, both
     * writes are skipped by the safe calls, and the list is still notified.
     */
    var bbsPayFunc: (payState: Int) -> Unit = { payState: Int ->
        if (viewModel?.orderDetail == null || viewModel?.orderDetail?.payChannel != payState) {
            viewModel?.orderDetail?.payChannel = payState
            viewModel?.orderDetail?.payBean?.payState = payState
            controller?.getListView()?.getBaseAdapter()?.notifyDataSetChanged()
        }
    }

    /**
     * Only a RESULT_OK return from the pay request reloads the order. A cancelled result or any
     * other request code leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ActivityRequests.payCode -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        controller?.loadData()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here and unregistering in onDestroyView ties the subscription to the view,
        // so a recreated view registers again after the earlier unregister.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    /**
     * Started from onLoadSuccess with this fragment as listener and the arguments shown there. It
     * is cancelled when the countdown runs out and in onDestroyView.
     */
    var timeToolManager: SingleTimeToolManager = SingleTimeToolManager()

    /**
     * Each tick takes one second off remainSeconds in the shared bean and refreshes the limit row.
     * Once the count is no longer positive, the timer stops, the flag clears and the order
     * reloads, so the server's new status replaces the expired one. Example: remainSeconds 2
     * becomes 1, then 0, and the next tick cancels and reloads. While no bean is loaded, ticks do
     * nothing and the timer keeps running.
     */
    override fun onTimeChange() {
        viewModel?.orderDetail?.let { orderDetailBean ->
            if (orderDetailBean.remainSeconds > 0) {
                orderDetailBean.remainSeconds = orderDetailBean.remainSeconds - 1
                mOrderLimitDispatcher?.updateRemainTime(orderDetailBean)
            } else {
                hasTimeLimit = false
                timeToolManager.cancel()
                controller?.loadData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the timer and clears the guard flag, so a recreated view can start a fresh
        // countdown on its first load.
        timeToolManager.cancel()
        hasTimeLimit = false
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadSuccess(data: Any?) {
        super.onLoadSuccess(data)
        if (data is OrderDetailBean) {
            if (data.type != null) {
                // Both status bars are hidden first, for every typed order. Only the type 1 and 6
                // branch can show them again.
                requireView().findViewById<ConstraintLayout>(R.id.publish_statue_rootview).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.GONE
                if (StatusHelper.isNormalOrder(data)) {
                    // After a pay result, an order waiting to ship hides the whole bottom bar. Any
                    // other case shows it.
                    if (controller?.isPayResult() == true && data.status == OrderStatus.waitShipStatus) {
                        requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
                    }
                    // Reset before the status decides: the pay layout, the view layout and the
                    // refund button start hidden.
                    requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.viewLayout).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.orderRefuneBtn).visibility = View.GONE
                    // Waiting for payment shows only the pay layout, and paying shows neither
                    // layout. Every other status shows the view layout with all four buttons and
                    // then trims them below.
                    if (data.status == OrderStatus.waitPayStatus) {
                        requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.VISIBLE
                    } else if (data.status != OrderStatus.payingStatus) {
                        requireView().findViewById<ConstraintLayout>(R.id.viewLayout).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.orderDelBtn).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.orderReBuyBtn).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.orderAddressBtn).visibility = View.VISIBLE
                        requireView().findViewById<Button>(R.id.orderRefuneBtn).visibility = View.VISIBLE
                        // Trimming by status: cancelled or closed keeps delete and re-buy; shipped
                        // or refunding keeps address; waiting to ship keeps refund; finished keeps
                        // delete, re-buy and address.
                        if (data.status == OrderStatus.cancelledStatus || data.status == OrderStatus.closedStatus) {
                            requireView().findViewById<Button>(R.id.orderAddressBtn).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.orderRefuneBtn).visibility = View.GONE
                        } else if (data.status == OrderStatus.shippedStatus || data.status == OrderStatus.refundingStatus) {
                            requireView().findViewById<Button>(R.id.orderDelBtn).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.orderRefuneBtn).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.orderReBuyBtn).visibility = View.GONE
                        } else if (data.status == OrderStatus.waitShipStatus) {
                            requireView().findViewById<Button>(R.id.orderDelBtn).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.orderAddressBtn).visibility = View.GONE
                            requireView().findViewById<Button>(R.id.orderReBuyBtn).visibility = View.GONE
                        } else if (data.status == OrderStatus.finishedStatus) {
                            requireView().findViewById<Button>(R.id.orderRefuneBtn).visibility = View.GONE
                        }
                        // Runs after the trimming for every status that reaches this block, so the
                        // re-buy button always ends up hidden here.
                        requireView().findViewById<Button>(R.id.orderReBuyBtn).visibility = View.GONE
                    }
                    // Type 3 orders waiting to ship also lose the view layout, so no action button
                    // from that layout is shown.
                    if (data.type == 3 && data.status == OrderStatus.waitShipStatus) {
                        requireView().findViewById<ConstraintLayout>(R.id.viewLayout).visibility = View.GONE
                    }
                    // The total shows payAmount formatted by PriceUtils after a currency prefix,
                    // for every status of a normal order.
                    requireView().findViewById<TextView>(R.id.totalPriceTv).text = "\u00a5 " + PriceUtils.format(data.payAmount)
                    // The countdown starts only once per view, only while waiting for payment, and
                    // only with a positive remainSeconds.
                    if (!hasTimeLimit && data.status == OrderStatus.waitPayStatus && data.remainSeconds > 0) {
                        hasTimeLimit = true
                        timeToolManager.start(this, 1000L, 50L)
                    }
                } else if (data.type == 1 || data.type == 6) {
                    requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.publish_statue_rootview).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.viewLayout).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.GONE
                    if (data.currentUserType != null) {
                        // A non-zero user type other than 1 gets only the reset above.
                        if (data.currentUserType != 0) {
                            // Seller side
                            if (data.currentUserType == 1) {
                                requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
                                requireView().findViewById<ConstraintLayout>(R.id.publish_statue_rootview).visibility = View.VISIBLE
                                requireView().findViewById<ConstraintLayout>(R.id.viewLayout).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                // Status codes are written as literals here. Each case sets all
                                // five icons again even though they were just hidden. Statuses
                                // with no case, such as 7 or 8, leave every icon hidden.
                                when (data.status) {
                                    9 -> {
                                        requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                    }
                                    0 -> {
                                        // This case runs only when status is 0, but the test
                                        // compares against OrderStatus.waitPayStatus, so the
                                        // countdown starts only if that constant equals 0.
                                        if (!hasTimeLimit && data.status == OrderStatus.waitPayStatus && data.remainSeconds > 0) {
                                            hasTimeLimit = true
                                            timeToolManager.start(this, 1000L, 50L)
                                        }
                                        // When canUpdateAmount is true, only the change-price icon
                                        // shows. When it is false or null, the whole bottom bar is
                                        // hidden.
                                        if (data.canUpdateAmount != null && data.canUpdateAmount!!) {
                                            requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.VISIBLE
                                            requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                            requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                            requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.GONE
                                            requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                        } else {
                                            requireView().findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
                                        }
                                    }
                                    1 -> {
                                        requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                    }
                                    2 -> {
                                        requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                    }
                                    3, 4, 6 -> {
                                        requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.VISIBLE
                                    }
                                    5 -> {
                                        requireView().findViewById<TextView>(R.id.change_price_icon).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.cancel_order_icon).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.send_product_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.look_logistics_icon).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.delete_order_icon).visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            // Buyer side
                            when (data.status) {
                                // This case does not touch buy_delete_order_icon, so that icon
                                // keeps the visibility it had before.
                                9 -> {
                                    requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_makesure_getgood).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_look_logistics).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_apply_drawback).visibility = View.GONE
                                }
                                0 -> {
                                    if (!hasTimeLimit && data.status == OrderStatus.waitPayStatus && data.remainSeconds > 0) {
                                        hasTimeLimit = true
                                        timeToolManager.start(this, 1000L, 50L)
                                    }
                                    // The status here is already 0, so the pay layout is hidden
                                    // only if waitShipStatus also equals 0. Otherwise the pay
                                    // layout is shown.
                                    if (controller?.isPayResult() == true && data.status == OrderStatus.waitShipStatus) {
                                        requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.GONE
                                    } else {
                                        requireView().findViewById<ConstraintLayout>(R.id.buyLayout).visibility = View.VISIBLE
                                    }
                                    // The label and the total are rewritten on every load, so they
                                    // follow the latest payAmount.
                                    requireView().findViewById<TextView>(R.id.topic_sign).text = "\u603b\u8ba1:"
                                    requireView().findViewById<TextView>(R.id.totalPriceTv).text = "\u00a5 " + PriceUtils.format(data.payAmount)
                                }
                                1 -> {
                                    // Right after a pay result the buyer bar stays hidden.
                                    // Otherwise only the refund action is offered.
                                    if (controller?.isPayResult() == true) {
                                        requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.GONE
                                    } else {
                                        requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.buy_makesure_getgood).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.buy_look_logistics).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.buy_apply_drawback).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.buy_delete_order_icon).visibility = View.GONE
                                    }
                                }
                                2 -> {
                                    requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_makesure_getgood).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_look_logistics).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_apply_drawback).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.buy_delete_order_icon).visibility = View.GONE
                                }
                                3 -> {
                                    // As with status 1: hidden after a pay result, otherwise only
                                    // the delete action.
                                    if (controller?.isPayResult() == true) {
                                        requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.GONE
                                    } else {
                                        requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.buy_makesure_getgood).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.buy_look_logistics).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.buy_apply_drawback).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.buy_delete_order_icon).visibility = View.VISIBLE
                                    }
                                }
                                // Finished-type statuses offer only deletion.
                                4, 5, 6 -> {
                                    requireView().findViewById<ConstraintLayout>(R.id.buy_statue_rootview).visibility = View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.buy_makesure_getgood).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.buy_look_logistics).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.buy_apply_drawback).visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.buy_delete_order_icon).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
                // The box-delivery buttons are checked after the type branches, for every order
                // with a non-null type. A currentUserType other than 0, null included, hides the
                // box button.
                if (data.logisticType == 1) {
                    if (data.currentUserType != 0) {
                        requireView().findViewById<Button>(R.id.goto_box_icon).visibility = View.GONE
                    } else if (StatusHelper.isNormalOrder(data)) {
                        // For a normal order with user type 0: status 3 shows the box button and
                        // hides the address button, status 4 hides the box button, and other
                        // statuses leave both as they were.
                        when (data.status) {
                            3 -> {
                                requireView().findViewById<Button>(R.id.goto_box_icon).visibility = View.VISIBLE
                                requireView().findViewById<Button>(R.id.orderAddressBtn).visibility = View.GONE
                            }
                            4 -> {
                                requireView().findViewById<Button>(R.id.goto_box_icon).visibility = View.GONE
                            }
                        }
                    } else if (data.type == 1 || data.type == 6) {
                        // Type 1 and 6 orders use a separate text view for the same box route,
                        // shown only at status 3 and never hidden here.
                        if (data.status == 3) {
                            requireView().findViewById<TextView>(R.id.goto_box_icon_tobox).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs the view to exist because it uses requireView; afterViewCreated calls it once. Each
     * handler reads viewModel.orderDetail when clicked, so it acts on the latest loaded bean, and
     * most handlers do nothing while no bean is loaded.
     */
    fun bindBtnListener() {
        requireView().findViewById<Button>(R.id.goto_box_icon).setOnClickListener {
            ART.goToBox(hostActivity(), RouteConstants.boxPath)
        }
        requireView().findViewById<TextView>(R.id.goto_box_icon_tobox).setOnClickListener {
            ART.goToBox(hostActivity(), RouteConstants.boxPath)
        }
        requireView().findViewById<TextView>(R.id.buy_makesure_getgood).setOnClickListener {
            // The confirming action sits in the negative-button slot, and the positive slot only
            // closes the dialog. The cancel and delete dialogs below are built the same way.
            AlertDialog.Builder(requireContext())
                    .setMessage("确定已经收到货物?")
                    .setNegativeButton("确定") { _, _ ->
                        viewModel?.orderDetail?.let {
                            // A null orderId is sent as an empty string; the cancel and delete
                            // calls below do the same.
                            viewModel?.confirmReceipt(it.orderId ?: "")
                        }
                    }
                    .setPositiveButton("取消", null)
                    .show()
        }
        requireView().findViewById<TextView>(R.id.buy_look_logistics).setOnClickListener {
            // Orders with multiLogistics open the multi-logistics screen by order number. Others
            // open the web logistics page built from logisticsPath plus the order number.
            if (viewModel?.orderDetail?.multiLogistics == true) {
                viewModel?.orderDetail?.orderId?.run {
                    ART.goMultiLogistics(requireContext(), this)
                }
            } else {
                ART.goWebContent(requireContext(), "${RouteConstants.logisticsPath}${viewModel?.orderDetail?.orderId}", "")
            }
        }
        // A single-shipment order opens the refund web page. A multi-shipment order is sent to the
        // multi-logistics screen instead.
        requireView().findViewById<TextView>(R.id.buy_apply_drawback).setOnClickListener {
            viewModel?.orderDetail?.let { orderBean ->
                if (!orderBean.multiLogistics) {
                    ART.goWebContent(requireContext(), "${AppSettings.getH5Host()}/personal/refund/${orderBean.orderId}", "")
                } else {
                    orderBean.orderId?.run {
                        ART.goMultiLogistics(requireContext(), this)
                    }
                }
            }
        }
        requireView().findViewById<Button>(R.id.cancelOrderBtn).setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setMessage("确定取消订单?")
                    .setNegativeButton("确定") { _, _ ->
                        viewModel?.orderDetail?.let { orderBean ->
                            viewModel?.cancelOrder(orderBean.orderId ?: "")
                        }
                    }
                    .setPositiveButton("取消", null)
                    .show()
        }

        requireView().findViewById<Button>(R.id.orderDelBtn).setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setMessage("确定删除订单?")
                    .setNegativeButton("确定") { _, _ ->
                        viewModel?.orderDetail?.let { orderBean ->
                            viewModel?.delOrderData(orderBean.orderId ?: "")
                        }
                    }
                    .setPositiveButton("取消", null)
                    .show()
        }
        // Same routing as buy_look_logistics, but it starts from controllerContext, and only runs
        // when a bean is loaded.
        requireView().findViewById<Button>(R.id.orderAddressBtn).setOnClickListener {
            viewModel?.orderDetail?.let { orderBean ->
                if (orderBean.multiLogistics) {
                    orderBean.orderId?.run {
                        ART.goMultiLogistics(controllerContext(), this)
                    }
                } else {
                    ART.goWebContent(controllerContext(), "${RouteConstants.logisticsPath}${orderBean.orderId}", "")
                }
            }
        }
        // Opens the first goods item's detail, if there is one. The refresh below runs in every
        // case, even with no goods.
        requireView().findViewById<Button>(R.id.orderReBuyBtn).setOnClickListener {
            viewModel?.orderDetail?.let { orderBean ->
                orderBean.goods?.firstOrNull()?.let {
                    ART.requestGoodsDetail(controllerContext(), it.goodsId, getPageName())
                }
            }
            onRefreshRequested()
        }
        // Sellers re-place the order through placeOrder with the final flag set to true. Everyone
        // else pays only for type 3 box orders, or for type 1 and 6 orders when currentUserType is
        // 0; any other type does nothing.
        requireView().findViewById<Button>(R.id.payOrderBtn).setOnClickListener {
            if (StatusHelper.isSeller(viewModel?.orderDetail)) {
                viewModel?.orderDetail?.let { orderBean ->
                    if (orderBean.payChannel == 1) {
                        // getLaunchIntentForPackage returns null when the named package has no
                        // launchable activity, so pay channel 1 stops here with a toast.
                        val installed = activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm");
                        if (installed == null) {
                            ToastUtils.showToast(activity, "检测到您未安装微信，请更换其他付款方式")
                            return@setOnClickListener
                        }
                    }
                    orderBean.goods?.firstOrNull()?.let {
                        viewModel?.placeOrder(it.goodsId, it.goodsCount, orderBean.receiveAddressId, orderBean.remark, orderBean.payChannel, orderBean.id, true, orderBean.goodsChannel, orderBean.payAmount)
                    }
                }
            } else {
                if (viewModel?.orderDetail?.type == 3 || viewModel?.orderDetail?.type == 1 || viewModel?.orderDetail?.type == 6) {
                    if (viewModel?.orderDetail?.type == 3) {
                        viewModel?.orderDetail?.let { orderBean ->
                            if (orderBean.payChannel == 1) {
                                val installed = activity?.packageManager?.getLaunchIntentForPackage("com.tencent.mm");
                                if (installed == null) {
                                    ToastUtils.showToast(activity, "检测到您未安装微信，请更换其他付款方式")
                                    return@setOnClickListener
                                }
                            }

                            if (orderBean.goods != null) {
                                // One BoxOrderItem is built per goods line, carrying the box goods
                                // id and count plus display fields. An empty goods list still
                                // places a box order with no items.
                                val boxIds = mutableListOf<BoxOrderItem>()
                                orderBean.goods?.run {
                                    forEach { item ->
                                        boxIds.add(BoxOrderItem(item.boxGoodsId, item.goodsCount, goodsId = item.goodsId, goodsName = item.goodsName, goodsPrice = item.goodsPrice, goodsUrl = item.goodsUrl))
                                    }
                                }
                                viewModel?.placeBoxOrder(orderPrimaryId, boxIds, orderBean.receiveAddressId, orderBean.remark, orderBean.payChannel, orderBean.payAmount)
                            }
                        }
                    } else {
                        viewModel?.orderDetail?.let {
                            if (viewModel?.orderDetail?.currentUserType == 0) {
                                // The cash screen receives the order number, primary id and amount
                                // in a serializable bean. It also gets an order-type string from
                                // StatisticsHelper (channel type 0 when missing) and the logistic
                                // type (0 when missing).
                                val bean = CtocPlaceOrderResult()
                                bean.orderId = viewModel?.orderDetail?.orderId
                                bean.orderPrimaryId = viewModel?.orderDetail?.id!!
                                bean.payAmount = viewModel?.orderDetail?.payAmount!!
                                ARouter.getInstance().build("/hupu_blued/CASH_PATH")
                                        .withSerializable("CtocPlaceOrderResult", bean)
                                        .withString("order_type",
                                                StatisticsHelper.getCashSourceType(viewModel?.orderDetail?.type, viewModel?.orderDetail?.goodsChannel?.channelType ?: 0))
                                        .withInt("delivery_type", viewModel?.orderDetail?.logisticType ?: 0)
                                        .navigation(requireContext())
                            }
                        }
                    }
                }
            }
        }

        // Opens the refund description page only when the order number is present.
        requireView().findViewById<Button>(R.id.orderRefuneBtn).setOnClickListener {
            viewModel?.orderDetail?.let { orderBean ->
                orderBean.orderId?.let {
                    ART.goWebContent(requireContext(), "${AppSettings.getH5Host()}/personal/refund_desc/${orderBean.orderId}", "")
                }
            }
        }
        requireView().findViewById<TextView>(R.id.delete_order_icon).setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setMessage("确定删除订单?")
                    .setNegativeButton("确定") { _, _ ->
                        viewModel?.orderDetail?.let { orderBean ->
                            viewModel?.delOrderData(orderBean.orderId ?: "")
                        }
                    }
                    .setPositiveButton("取消", null)
                    .show()
        }
        requireView().findViewById<TextView>(R.id.buy_delete_order_icon).setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setMessage("确定删除订单?")
                    .setNegativeButton("确定") { _, _ ->
                        viewModel?.orderDetail?.let { orderBean ->
                            viewModel?.delOrderData(orderBean.orderId ?: "")
                        }
                    }
                    .setPositiveButton("取消", null)
                    .show()
        }
        requireView().findViewById<TextView>(R.id.send_product_icon).setOnClickListener {
            // Opens the delivery web page for this order number, passing the title text as the
            // last argument.
            ART.goWebContent(controllerContext(), "${AppSettings.getH5Host()}/personal/delivery/${viewModel?.orderDetail?.orderId}", "去发货")

        }
        requireView().findViewById<TextView>(R.id.look_logistics_icon).setOnClickListener {

            if (viewModel?.orderDetail?.multiLogistics == true) {
                viewModel?.orderDetail?.orderId?.run {
                    ART.goMultiLogistics(requireContext(), this)
                }
            } else {
                ART.goWebContent(requireContext(), "${RouteConstants.logisticsPath}${viewModel?.orderDetail?.orderId}", "")
            }
        }
        // The positive button's listener is replaced after show(), because getButton returns a
        // button only once the dialog is shown. This keeps the dialog open when the input is
        // rejected.
        requireView().findViewById<TextView>(R.id.change_price_icon).setOnClickListener {
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.bb_dialog_layout, null)
            val builder: AlertDialog = AlertDialog.Builder(requireContext())
                    .setTitle("修改总价")
                    .setMessage("")
                    .setView(inflate)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .create()
            builder.show()
            builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val rmbNumStr = inflate.findViewById<EditText>(R.id.costEd).text.toString().trim()
                // Empty input shows a centred toast and keeps the dialog open.
                if (rmbNumStr.isEmpty()) {
                    val toast = Toast.makeText(requireContext(),
                            "请输入修改后的价格",
                            Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return@setOnClickListener
                }
                try {
                    // A string that does not parse as a number throws, and the catch below closes
                    // the dialog and shows a toast.
                    val money = rmbNumStr.toDouble()
                    // The two-decimal limit applies only to positive input starting with 0.
                    // Example: "0.005" splits into "0" and "005", three decimals, and is rejected;
                    // "0.5" passes. Input such as "12.345" does not start with 0 and goes through
                    // unchecked.
                    if (rmbNumStr.startsWith("0") && money - 0.0 > 0) {
                        if (rmbNumStr.split(".").toTypedArray().size > 1) {
                            val decimals = rmbNumStr.split(".").toTypedArray()[1]
                            if (decimals.length > 2) {
                                val toast = Toast.makeText(requireContext(),
                                        "请输入正确的格式",
                                        Toast.LENGTH_SHORT
                                )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                                return@setOnClickListener
                            } else if (money - 0.01.toFloat() <= 0) {
                                val toast = Toast.makeText(requireContext(),
                                        "请输入比0.00大的金额",
                                        Toast.LENGTH_SHORT
                                )
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                                return@setOnClickListener
                            }
                        }
                    } else if (money <= 0) {
                        val toast = Toast.makeText(requireContext(),
                                "请输入比0.00大的金额",
                                Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        return@setOnClickListener
                    }
                    // Both the parsed number and the trimmed text are sent. The result arrives
                    // through modifyPriceResult in bindBtnResult.
                    viewModel?.modifyAmount(orderPrimaryId, money, rmbNumStr)
                    builder.dismiss()
                } catch (e: Exception) {
                    builder.dismiss()
                    val toast = Toast.makeText(requireContext(),
                            "请输入修改后的价格",
                            Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return@setOnClickListener
                }
            }
        }
        // The positive listener is replaced after show() here too. The dialog closes only when a
        // bean is loaded.
        requireView().findViewById<TextView>(R.id.cancel_order_icon).setOnClickListener {
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.bb_cancel_alert_dialog_layout, null)
            val builder: AlertDialog = AlertDialog.Builder(requireContext())
                    .setTitle("撤销订单")
                    .setMessage("")
                    .setView(inflate)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .create()
            builder.show()
            builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                viewModel?.orderDetail?.let { orderBean ->
                    viewModel?.cancelOrder(orderBean.orderId ?: "")
                    builder.dismiss()
                }
            }
        }

    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each is removed with the view. A code of 0
     * means success. Cancel, price-change and update results reload through the controller, while
     * a successful delete calls onRefreshRequested instead.
     */
    fun bindBtnResult() {
        viewModel?.cancelOrderResult?.observe(viewLifecycleOwner, Observer { code ->
            if (code == 0) {
                controller?.loadData()
            } else {
                ToastUtils.showToast(controllerContext(), "取消订单失败")
            }

        })
        // Handling of placed orders is handed to BindBtnResultObserver, which is given this
        // fragment.
        viewModel?.placeOrderResult?.observe(viewLifecycleOwner, BindBtnResultObserver(this))
        viewModel?.placeOrderError?.observe(viewLifecycleOwner, Observer { msg ->
            if (msg != null && msg.isNotEmpty()) {
                ToastUtils.showToast(controllerContext(), msg)
            } else {
                ToastUtils.showToast(controllerContext(), "下单失败,请重试")
            }
        })
        viewModel?.deleteOrderResult?.observe(viewLifecycleOwner, Observer { code ->
            if (code == 0) {
                onRefreshRequested()
            } else {
                ToastUtils.showToast(controllerContext(), "删除失败")
            }
        })
        viewModel?.modifyPriceResult?.observe(viewLifecycleOwner, Observer { code ->
            if (code == 0) {
                controller?.loadData()
            } else {
                ToastUtils.showToast(controllerContext(), "修改失败")
            }
        })
        // Any value, success or not, reloads the order.
        viewModel?.updateResult?.observe(viewLifecycleOwner, Observer {
            controller?.loadData()
        })
    }

    /**
     * A title extra in the intent wins. Otherwise the syncPayStatus extra picks between the
     * pay-result title and the order-detail title. The same name feeds the header, the share row
     * and goods-detail routing.
     */
    override fun getPageName(): String {
        val shouldSyncPayStatus = hostActivity().intent?.getBooleanExtra("syncPayStatus", false)
                ?: false
        return hostActivity().intent?.getStringExtra("title")
                ?: if (shouldSyncPayStatus) "支付结果" else "订单详情"
    }


    /**
     * Runs on the main thread. A code of 0 records a payment success with the order's source,
     * logistic type, amount and merchant id (0 when missing).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        if (event.code == 0) {
            StatisticsHelper.trackPaySuccess(StatisticsHelper.getOrderSource(viewModel?.orderDetail?.type), viewModel?.orderDetail?.logisticType, viewModel?.orderDetail?.payAmount, viewModel?.orderDetail?.merchantId
                    ?: 0)
        }
        // Any code except -2 opens the order detail again for orderPrimaryId with the flag true,
        // then refreshes. A -2 changes nothing on screen.
        if (event.code != -2) {
            GoodsRouter.goOrderDetail(controllerContext(), orderPrimaryId, true)
            onRefreshRequested()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddressAddEvent) {
        viewModel?.orderDetail?.run {
            if (id == event.orderId) {
                goods?.firstOrNull()?.let {
                    viewModel?.placeOrder(it.goodsId, it.goodsCount, event.addressId, remark, payChannel, id, goodsChannel = goodsChannel, payAmount = payAmount)
                }
            }
        }
    }

    /**
     * The order of steps matters. Dispatchers are registered before the adapter is attached, and
     * the controller is created before the observers and listeners that use it. Observers are
     * bound before loadData, so a fast result is not missed. The id, order number and
     * syncPayStatus are handed to the controller before loading.
     */
    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        showStatus()
        orderPrimaryId = activity?.intent?.getIntExtra("orderPrimaryId", 0) ?: 0
        // The multi-logistics host (OrdelMultiActivity) names the order by its number instead.
        val orderId = arguments?.getString("orderId")
        // With neither id present, the fragment only requests a refresh and returns. Adapter,
        // controller, listeners and observers are then never set up.
        if (orderPrimaryId == 0 && orderId == null) {
            onRefreshRequested()
            return
        }

        adapter = DispatchAdapter(activity)
        adapter?.apply {
            // Kept in mOrderLimitDispatcher so the countdown can update its row.
            mOrderLimitDispatcher = OrderLimitDispatcher(controllerContext())
            addDispatcher(mOrderLimitDispatcher, ItemTypes.ORDER_LIMIT)
            addDispatcher(OrderDetailHeaderDispatcher(controllerContext()), ItemTypes.ORDER_HEADER)
            addDispatcher(OrderDetailAddressDispatcher(controllerContext()), ItemTypes.ORDER_ADDRESS)
            addDispatcher(OrderDetailStatusDispatcher(controllerContext()), ItemTypes.ORDER_STATUS)
            addDispatcher(OrderDetailMoreGoodsDispatcher(controllerContext()), ItemTypes.ORDER_MORE_GOODS)
            addDispatcher(OrderDetailMoreGoodsListDispatcher(hostActivity()), ItemTypes.ORDER_MORE_GOODS_LIST)
            addDispatcher(OrderDetailTimeDispatcher(controllerContext()), ItemTypes.ORDER_TIME)
            addDispatcher(OrderDetailPayDispatcher(controllerContext(), bbsPayFunc), ItemTypes.ORDER_PAY)
            addDispatcher(OrderDetailRemarkDispatcher(controllerContext()), ItemTypes.ORDER_REMARK)
            addDispatcher(OrderDetailPriceDispatcher(controllerContext()), ItemTypes.ORDER_PRICE)
            addDispatcher(OrderDetailBottomDispatcher(controllerContext()), ItemTypes.ORDER_BOTTOM)
            addDispatcher(OrderDetailRecommendDispatcher(controllerContext()), ItemTypes.ORDER_RECOMMEND)
            addDispatcher(OrderDetailSectionDispatcher(controllerContext(), "为你推荐"), ItemTypes.ORDER_SECTION)
            addDispatcher(OrderDetailShareDispatcher(context!!, getPageName()), ItemTypes.ORDER_SHARE)
        }
        // Pull-to-refresh and load-more are both turned off; reloads come only from the controller
        // and the event handlers.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        // Two columns, scrolling vertically.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DecorationUtils.spacing(5))
        // Built here rather than at declaration, because it needs this fragment and its viewModel.
        controller = OrderDetailController(this, viewModel)
        requireView().findViewById<TitleHeaderLayout>(R.id.titleLayout).title = getPageName()
        bindBtnResult()
        bindBtnListener()
        controller?.setOrderPrimaryId(orderPrimaryId)
        controller?.orderId = orderId
        controller?.setSyncPayStatus(hostActivity().intent?.getBooleanExtra("syncPayStatus", false)
                ?: false)
        controller?.loadData()
        viewModel.apply {
            // A non-null message is shown as a toast and also triggers a refresh.
            this?.toastMessage?.observe(viewLifecycleOwner, Observer { msg ->
                if (msg != null) {
                    ToastUtils.showToast(msg)
                    onRefreshRequested()
                }
            })
        }
    }

}
