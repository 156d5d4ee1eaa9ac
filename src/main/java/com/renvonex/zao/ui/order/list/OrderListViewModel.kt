package com.renvonex.zao.ui.order.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.BaseRespListBean
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.OrderDetailBean
import com.renvonex.zao.bean.PlaceOrderResult
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataListState
import com.renvonex.zao.test.getDataState
import io.reactivex.rxjava3.core.Observable

/**
 * Orders of the signed-in user: the pages of the order lists (by status tab, or presale orders)
 * and one order's detail ([orderDetail]) with what its buyer or seller can do to it. Results of
 * the detail's actions come as codes (0 done).
 */
class OrderListViewModel : BaseListViewModel() {
    var orderDetail: OrderDetailBean? = null
    val cancelOrderResult = MutableLiveData<Int>()
    val deleteOrderResult = MutableLiveData<Int>()
    val modifyPriceResult = MutableLiveData<Int>()
    val updateResult = MutableLiveData<Int>()
    val placeOrderResult = MutableLiveData<PlaceOrderResult>()
    val placeOrderError = MutableLiveData<String?>()
    val toastMessage = MutableLiveData<String?>()
    private val deleteResult = MutableLiveData<Int>()
    private var deleteOrderId = 0

    private val service: PayService
        get() = RetrofitServiceManager.getInstance().getService()

    @JvmName("orderDetailOf")
    fun getOrderDetail() = orderDetail

    /** A page of the orders of a status tab (0 all, 1 unpaid, 2 to ship, 3 shipped, 4 finished). */
    fun loadOrderList(tab: Int) = loadList(service.queryOrderList(page(hashMapOf("status" to tab))))

    /** A page of the presale orders. */
    fun loadBookOrderList() = loadList(service.queryBookOrderList(page(hashMapOf())))

    private fun page(params: HashMap<String, Any?>) = params.apply {
        put("pageNum", pageState.pageNum)
        put("pageSize", PAGE_SIZE)
    }

    private fun loadList(call: Observable<BaseRespListBean<OrderDetailBean>>) {
        call.getDataListState({
            val orders = it?.data ?: emptyList()
            pageState.hasMore = orders.size >= PAGE_SIZE
            onLoadSuccess(orders)
        }, { onLoadFailed(null) })
    }

    /** The order [orderPrimaryId] (or of number [orderId]); [syncPayStatus] when coming back from paying it. */
    fun loadOrderDetail(orderPrimaryId: Int, syncPayStatus: Boolean, orderId: String? = null) {
        service.queryOrderDetail(hashMapOf("orderPrimaryId" to orderPrimaryId, "syncPayStatus" to syncPayStatus, "orderId" to orderId))
            .getDataState({
                orderDetail = it?.data
                onLoadSuccess(it?.data)
            }, { onLoadFailed(null) })
    }

    fun cancelOrder(orderId: String) = act(service.cancelOrder(hashMapOf("orderId" to orderId)), cancelOrderResult)

    fun delOrderData(orderId: String) = act(service.deleteOrder(hashMapOf("orderId" to orderId)), deleteOrderResult)

    fun confirmReceipt(orderId: String) = act(service.confirmReceipt(hashMapOf("orderId" to orderId)), updateResult)

    fun confirmReceipt(orderId: String, done: (Boolean) -> Unit) {
        service.confirmReceipt(hashMapOf("orderId" to orderId)).getDataState({ done(true) }, { done(false) })
    }

    /** The seller sets the order's total to [money] ([text] as typed). */
    fun modifyAmount(orderPrimaryId: Int, money: Double, text: String) =
        act(service.modifyOrderAmount(hashMapOf("orderPrimaryId" to orderPrimaryId, "payAmount" to money, "amountText" to text)), modifyPriceResult)

    private fun act(call: Observable<BaseRespBean<Any>>, result: MutableLiveData<Int>) {
        call.getDataState({ result.value = 0 }, { _, _ -> result.value = 1 }, false)
    }

    /** Deletes order [id] from a list; [getDeleteResult] tells 0 when done. */
    fun deleteOrder(id: Int) {
        deleteOrderId = id
        service.deleteOrder(hashMapOf("orderPrimaryId" to id)).getDataState({ deleteResult.value = 0 }, { deleteResult.value = 1 })
    }

    fun getDeleteResult(): LiveData<Int> = deleteResult
    fun getDeleteOrderId() = deleteOrderId

    /** Takes a presale order offered for transfer back: its box goods [boxGoodsId] off sale. */
    fun deleteBoxGoods(boxGoodsId: Int, done: (Boolean) -> Unit) {
        service.takeDownBoxGoods(hashMapOf("boxGoodsId" to boxGoodsId)).getDataState({ done(true) }, { done(false) })
    }

    /** Pays the unpaid goods order [orderPrimaryId] again, through [payChannel], to [addressId]. */
    fun placeOrder(
        goodsId: Int, goodsCount: Int, addressId: Int, remark: String?, payChannel: Int, orderPrimaryId: Int,
        repay: Boolean = false, goodsChannel: GoodsChannel? = null, payAmount: Float = 0f
    ) = pay(hashMapOf("orderPrimaryId" to orderPrimaryId, "goodsId" to goodsId, "goodsCount" to goodsCount,
        "addressId" to addressId, "remark" to remark, "payChannel" to payChannel, "repay" to repay,
        "channel" to goodsChannel, "payAmount" to payAmount))

    /** Pays the unpaid box order [orderPrimaryId] of [items] again. */
    fun placeBoxOrder(orderPrimaryId: Int, items: List<BoxOrderItem>, addressId: Int, remark: String?, payChannel: Int, payAmount: Float) =
        pay(hashMapOf("orderPrimaryId" to orderPrimaryId, "items" to items, "addressId" to addressId,
            "remark" to remark, "payChannel" to payChannel, "payAmount" to payAmount))

    private fun pay(params: HashMap<String, Any?>) {
        service.payOrder(params).getDataState({ placeOrderResult.value = it?.data }, { msg, _ -> placeOrderError.value = msg }, false)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
