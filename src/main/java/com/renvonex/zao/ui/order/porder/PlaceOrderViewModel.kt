/*
 * Every load method packs its arguments into a parameter map for its own PayService preview call
 * and hands the request to preview. preview keeps the priced OrderBean and routes each failure
 * code to its own LiveData. The two submit methods go through submit and publish either a
 * PlaceOrderResult or a CodeBean, while the two cashier methods answer through a callback instead.
 * The calls share state: orderBean from the last successful preview supplies submitBoxOrder's
 * addressId and the stock fallback count. lastGoods holds the very list given to loadGoodsOrder,
 * so a stock refusal can rewrite it; a preview must succeed before submitBoxOrder can send an
 * address.
 */
package com.renvonex.zao.ui.order.porder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvonex.middleware.viewmodel.BaseListViewModel
import com.renvonex.zao.bean.BaseRespBean
import com.renvonex.zao.bean.CodeBean
import com.renvonex.zao.bean.CtocPlaceOrderResult
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.bean.PlaceOrderResult
import com.renvonex.zao.net.PayService
import com.renvonex.zao.net.RetrofitServiceManager
import com.renvonex.zao.test.getDataState
import io.reactivex.rxjava3.core.Observable

/**
 * The order being placed (PlaceOrderFragment): loads it priced by the server for each way an order
 * starts (goods, cart or box items shipped home, box keep, C2C) and submits it. A goods line the
 * server no longer has goes to [getGoodsGoneMsg]; a count over the stock comes back as a toast
 * with the last counts; other refusals go to [getErrorInfo].
 */
class PlaceOrderViewModel : BaseListViewModel() {
    /**
     * Last order the server priced; null until a preview succeeds, and a failed preview leaves the
     * previous one in place.
     */
    private var orderBean: OrderBean? = null
    /**
     * Taken from the first preview that returns one and kept after that, so later previews do not
     * overwrite it; updateOrderDesInfo can replace it at any time.
     */
    private var orderDesInfo: String? = null
    private var discountBuyCount = 0
    /**
     * The same list object the caller passed to loadGoodsOrder, not a copy, so changing a line's
     * count here changes the caller's list.
     */
    private var lastGoods: ArrayList<OrderGoodBean>? = null
    private val placeOrderResult = MutableLiveData<PlaceOrderResult>()
    private val errorInfo = MutableLiveData<CodeBean>()
    private val toastMsg = MutableLiveData<String>()
    private val exitMsg = MutableLiveData<String>()
    private val goodsGoneMsg = MutableLiveData<String>()

    /**
     * Fetched from the manager on every access rather than held in a field.
     */
    private val service: PayService
        get() = RetrofitServiceManager.getInstance().getService()

    fun getOrderBean() = orderBean
    fun getRemark() = orderBean?.remark
    fun getOrderDesInfo() = orderDesInfo
    fun updateOrderDesInfo(info: String?) {
        orderDesInfo = info
    }

    fun getDiscountBuyCount() = discountBuyCount
    fun setDiscountBuyCount(count: Int) {
        discountBuyCount = count
    }

    fun isLoading() = pageState.isLoading
    fun getPlaceOrderResult(): LiveData<PlaceOrderResult> = placeOrderResult
    fun getErrorInfo(): LiveData<CodeBean> = errorInfo
    fun getToastMsg(): LiveData<String> = toastMsg
    fun getExitMsg(): LiveData<String> = exitMsg
    fun getGoodsGoneMsg(): LiveData<String> = goodsGoneMsg

    fun loadGoodsOrder(
        goodIds: ArrayList<OrderGoodBean>?, addressId: Int, couponId: Int, promotionId: Int, expressCode: String?,
        notSelectCoupon: Boolean, logisticType: Int?, channel: GoodsChannel?
    ) {
        // Stored before the request so the stock-refusal branch of preview can adjust these lines.
        lastGoods = goodIds
        preview(service.previewGoodsOrder(hashMapOf("goods" to goodIds, "addressId" to addressId,
            "couponId" to couponId, "promotionId" to promotionId, "expressCode" to expressCode,
            "notSelectCoupon" to notSelectCoupon, "logisticType" to logisticType, "channel" to channel)))
    }

    /** Cart or box items shipped home. */
    fun loadBoxDeliverOrder(boxGoodsIds: ArrayList<*>?, addressId: Int, expressCode: String? = null) {
        preview(service.previewCartOrder(hashMapOf("items" to boxGoodsIds, "addressId" to addressId, "expressCode" to expressCode)))
    }

    /** Goods bought into the box. */
    fun loadBoxKeepOrder(boxGoodsIds: ArrayList<*>?) {
        preview(service.previewBoxKeepOrder(hashMapOf("items" to boxGoodsIds)))
    }

    fun loadCtoCOrder(addressId: Int, ctoCGoodId: Int, firstLoad: Boolean) {
        preview(service.previewCtoCOrder(hashMapOf("addressId" to addressId, "ctoCGoodId" to ctoCGoodId, "firstLoad" to firstLoad)))
    }

    private fun preview(call: Observable<BaseRespBean<OrderBean>>) {
        // Set before the request is sent; the failure branch clears it, but the success branch
        // here does not reset it.
        pageState.isLoading = true
        call.getDataState({
            val bean = it?.data
            orderBean = bean
            // Only fills a missing description: once an earlier preview or updateOrderDesInfo has
            // set it, it stays.
            if (orderDesInfo == null) orderDesInfo = bean?.orderDesInfo
            onLoadSuccess(bean)
        }, { msg, code ->
            pageState.isLoading = false
            when (code) {
                "GOODS_NOT_FOUND" -> goodsGoneMsg.value = msg
                "STOCK_NOT_ENOUGH" -> {
                    lastGoods?.firstOrNull()?.goodsCount = orderBean?.goods?.firstOrNull()?.goodsCount ?: 1
                    toastMsg.value = msg
                }
                // A null code means a failure without a server code; it goes to exitMsg, with a
                // fallback text when msg is also null.
                null -> exitMsg.value = msg ?: "网络异常，请稍后重试"
                else -> {
                    // Every other code reaches errorInfo and, unlike the three cases above, also
                    // marks the load as failed.
                    errorInfo.value = CodeBean(code, msg)
                    onLoadFailed(null)
                }
            }
        }, false)
    }

    fun submitGoods(
        goodIds: ArrayList<OrderGoodBean>?, addressId: Int, remark: String?, payState: Int, couponId: Int,
        promotionId: Int, expressCode: String?, logisticType: Int?, channel: GoodsChannel?
    ) {
        submit(service.submitGoodsOrder(hashMapOf("goods" to goodIds, "addressId" to addressId, "remark" to remark,
            "payChannel" to payState, "couponId" to couponId, "promotionId" to promotionId,
            "expressCode" to expressCode, "logisticType" to logisticType, "channel" to channel)))
    }

    fun submitCart(boxGoodsIds: ArrayList<*>?, addressId: Int?, remark: String?, payState: Int, expressCode: String?) {
        submit(service.submitCartOrder(hashMapOf("items" to boxGoodsIds, "addressId" to addressId, "remark" to remark,
            "payChannel" to payState, "expressCode" to expressCode)))
    }

    private fun submit(call: Observable<BaseRespBean<PlaceOrderResult>>) {
        // A success with no data publishes nothing. A failure publishes its code, which may be
        // null, with a fallback text when msg is null.
        call.getDataState({ it?.data?.let { result -> placeOrderResult.value = result } },
            { msg, code -> errorInfo.value = CodeBean(code, msg ?: "下单失败,请重试") }, false)
    }

    /** Creates the C2C order to pay at the cashier. */
    fun createOrder(addressId: Int, ctoCGoodId: Int, submitFunc: (Boolean, CtocPlaceOrderResult?, String?, String?) -> Unit) {
        cashierOrder(service.createCtoCOrder(hashMapOf("addressId" to addressId, "ctoCGoodId" to ctoCGoodId)), submitFunc)
    }

    /** Creates the box order to pay at the cashier. */
    fun submitBoxOrder(boxGoodsIds: ArrayList<*>?, logisticType: Int?, submitFunc: (Boolean, CtocPlaceOrderResult?, String?, String?) -> Unit) {
        // The address comes from the last previewed order, so it is null until a preview has
        // succeeded.
        cashierOrder(service.submitBoxOrder(hashMapOf("items" to boxGoodsIds, "logisticType" to logisticType,
            "addressId" to orderBean?.receiveAddressResponseDto?.id)), submitFunc)
    }

    private fun cashierOrder(call: Observable<BaseRespBean<CtocPlaceOrderResult>>, submitFunc: (Boolean, CtocPlaceOrderResult?, String?, String?) -> Unit) {
        // Adapts submitFunc to the handlers' signature, which gives the code as Any?, by casting
        // that code to String?.
        val handle: (Boolean, CtocPlaceOrderResult?, String?, Any?) -> Unit = { ok, result, msg, code -> submitFunc(ok, result, msg, code as String?) }
        call.getDataState(PlaceCtocOrderResultHandler(handle), PlaceCtocOrderErrorHandler(handle), false)
    }
}
