/*
 * Turns one loaded order into the rows of the detail page. Before a load, the fragment sets the
 * primary id, the pay-return flag and, if it has one, the order number. loadData passes all three
 * to the view model, and the view model's result comes back to onLoadSuccess as an
 * OrderDetailBean. The rows keep a fixed order, and most of them are included or left out by the
 * order's status, logistic type and kind.
 */
package com.renvonex.zao.ui.order.detail

import com.renvonex.middle.ware.movie.controller.MovieBaseController
import com.renvonex.middle.ware.movie.fragment.ListBaseFragment
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.ui.order.OrderStatus
import com.renvonex.zao.ui.order.StatusHelper
import com.renvonex.zao.ui.order.list.OrderListViewModel

/** Loads one order for OrderDetailFragment and lays it out in rows. */
class OrderDetailController(fragment: OrderDetailFragment, private val viewModel: OrderListViewModel) :
    MovieBaseController(fragment, viewModel) {
    private var orderPrimaryId = 0
    private var syncPayStatus = false
    /** The order's number, when the page is opened by it rather than by its primary id. */
    var orderId: String? = null

    fun setOrderPrimaryId(id: Int) {
        orderPrimaryId = id
    }

    /** Whether the page shows the order on return from paying it. */
    fun setSyncPayStatus(sync: Boolean) {
        syncPayStatus = sync
    }

    fun isPayResult() = syncPayStatus

    fun getListView(): ListBaseFragment<*, *> = getAdapterHolder()

    override fun loadData() {
        viewModel.loadOrderDetail(orderPrimaryId, syncPayStatus, orderId)
    }

    /**
     * Rows come in this order: the countdown, the header, logistics, the address, the goods, the
     * remark, the price, the pay chooser, the times and a bottom spacer; anything other than an
     * OrderDetailBean gives no rows.
     */
    override fun onLoadSuccess(data: Any?): List<AdapterBeseBean> {
        val order = data as? OrderDetailBean ?: return emptyList()
        val unpaid = order.status == OrderStatus.waitPayStatus
        val rows = ArrayList<AdapterBeseBean>()
        // An unpaid order with remainSeconds 0 or less gets no countdown row.
        if (unpaid && order.remainSeconds > 0) rows.add(AdapterBeseBean(order, ItemTypes.ORDER_LIMIT))
        rows.add(AdapterBeseBean(order, ItemTypes.ORDER_HEADER))
        if (order.status == OrderStatus.shippedStatus || order.status == OrderStatus.partShippedStatus) {
            rows.add(AdapterBeseBean(order, ItemTypes.ORDER_STATUS))
        }
        // A logisticType of 1 leaves out the address row; any other value, null included, keeps
        // it.
        if (order.logisticType != 1) rows.add(AdapterBeseBean(order, ItemTypes.ORDER_ADDRESS))
        // A box order (type 3) with two or more goods uses ORDER_MORE_GOODS; a single goods, null
        // goods or any other kind uses ORDER_MORE_GOODS_LIST.
        val boxGoods = order.type == 3 && (order.goods?.size ?: 0) > 1
        rows.add(AdapterBeseBean(order, if (boxGoods) ItemTypes.ORDER_MORE_GOODS else ItemTypes.ORDER_MORE_GOODS_LIST))
        if (!order.remark.isNullOrEmpty()) rows.add(AdapterBeseBean(order, ItemTypes.ORDER_REMARK))
        rows.add(AdapterBeseBean(order, ItemTypes.ORDER_PRICE))
        // The pay row shows only for an unpaid order that is not of C2C type 1 or 6 and whose
        // currentUserType is not 1.
        if (unpaid && StatusHelper.isNormalOrder(order) && order.currentUserType != 1) {
            rows.add(AdapterBeseBean(order, ItemTypes.ORDER_PAY))
        }
        rows.add(AdapterBeseBean(order, ItemTypes.ORDER_TIME))
        // The spacer carries no data, and OrderDetailBottomDispatcher binds nothing from it.
        rows.add(AdapterBeseBean(null, ItemTypes.ORDER_BOTTOM))
        return rows
    }
}
