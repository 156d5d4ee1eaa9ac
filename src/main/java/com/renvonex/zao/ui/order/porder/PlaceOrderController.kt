/*
 * Turns an order loaded through the view model into the rows of a place-order list, and keeps the
 * user's current choices so that later reloads can send them back. The caller sets payOrderFrom
 * and the matching goods fields before loadData, because each branch reads them. loadData makes
 * the first request with default zeros, and loadStateData repeats it with the stored address,
 * coupon, promotion and express code. onLoadSuccess copies the server's coupon, promotion,
 * logistic type and checked express code back into these fields, then builds the rows. If
 * payOrderFrom matches no page source, neither loader sends a request.
 */
package com.renvonex.zao.ui.order.porder

import com.renvonex.zao.R
import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.LogisticBean
import com.renvonex.zao.bean.OrderBean
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.middle.ware.movie.controller.MovieAutoController
import com.renvonex.middleware.adapter.AdapterBeseBean
import com.renvonex.middleware.adapter.ItemTypes
import com.renvonex.middleware.util.ItemClickListener
import com.renvonex.zao.statistics.StatisticsHelper
import com.renvonex.zao.ui.dialog.ConfirmDialog
import com.renvonex.zao.ui.common.PageSource

/**
 * The same fragment and view model are also handed to MovieAutoController, and the dialog and
 * resource lookups below use the fragment's context.
 */
class PlaceOrderController constructor(
    var controller: PlaceOrderFragment,
    var viewModel: PlaceOrderViewModel
) : MovieAutoController(controller, viewModel) {
    //从哪个页面进去的
    var payOrderFrom = 0
    /**
     * Taken from the first goods item's goodsCount on each successful load, or set to 1 when the
     * order has no goods.
     */
    var goodCount = 0

    /**
     * Holds the code of the first checked express info after each load, or null when none is
     * checked; only the box-deliver and goods reloads send it.
     */
    var expressCode: String? = null
    var goodIds: ArrayList<OrderGoodBean>? = null

    //上一次使用的支付方式
    var lastPayState = 0

    /**
     * Overwritten by each loaded order, so a reload repeats the server's last coupon unless it is
     * changed in between.
     */
    var couponId = 0

    var salesPromotionId = 0

    //是否不适用优惠券
    var notSelectCoupon = false

    //上一次选择的收获地址的ID
    var lastAddressId = 0
    /**
     * Copied from the send type after each load. The value 1 hides the address rows and can
     * trigger the price confirm dialog.
     */
    var logisticType: Int? = null
    var goodsChannel: GoodsChannel? = null
    var boxGoodsIds: ArrayList<BoxOrderItem>? = null
    /**
     * Read only by the CtoC branches.
     */
    var mCtoCGoodId = 0

    /**
     * The goods branch passes 0 for address, coupon and promotion and null for the express code,
     * so the first quote uses no stored selection; the CtoC branch passes true here and false in
     * loadStateData.
     */
    override fun loadData() {
        if (payOrderFrom == PageSource.fromBoxDeliver()) {
            viewModel.loadBoxDeliverOrder(boxGoodsIds, 0)
        } else if (payOrderFrom == PageSource.fromCtoC()) {
            viewModel.loadCtoCOrder(lastAddressId, mCtoCGoodId, true)
        } else if (payOrderFrom == PageSource.fromGoods()) {
            viewModel.loadGoodsOrder(
                goodIds,
                0,
                0,
                0,
                null,
                notSelectCoupon,
                logisticType,
                goodsChannel
            )
        } else if (payOrderFrom == PageSource.fromBoxKeep()) {
            viewModel.loadBoxKeepOrder(boxGoodsIds)
        }
    }

    /**
     * Reloads with the selections kept in the fields, for example after the address or coupon
     * changes.
     */
    fun loadStateData() {
        if (payOrderFrom == PageSource.fromBoxDeliver()) {
            viewModel.loadBoxDeliverOrder(boxGoodsIds, lastAddressId, expressCode)
        } else if (payOrderFrom == PageSource.fromCtoC()) {
            viewModel.loadCtoCOrder(lastAddressId, mCtoCGoodId, false)
        } else if (payOrderFrom == PageSource.fromGoods()) {
            // Only this branch sets the page loading flag before requesting.
            viewModel.getPageState().setLoading(true)
            viewModel.loadGoodsOrder(
                goodIds,
                lastAddressId,
                couponId,
                salesPromotionId,
                expressCode,
                notSelectCoupon,
                logisticType,
                goodsChannel
            )
        } else if (payOrderFrom == PageSource.fromBoxKeep()) {
            viewModel.loadBoxKeepOrder(boxGoodsIds)
        }
    }

    /**
     * Any result that is not an OrderBean yields an empty row list and leaves every field
     * unchanged.
     */
    override fun onLoadSuccess(data: Any?): List<out AdapterBeseBean> {
        val adapterItems = ArrayList<AdapterBeseBean>()
        if (data is OrderBean) {
            couponId = data.getUserCouponId()
            salesPromotionId = data.getSalesPromotionId()
            //支付方式选择
            val payChannelDto = data.getPayChannelDto()
            // Alipay wins when both channels are enabled: alipay 1 and wechat 1 gives 0, alipay 0
            // and wechat 1 gives 1, and neither keeps the previous lastPayState.
            if (payChannelDto != null) {
                //alipay中
                if (payChannelDto.getAlipayPayEnable() == 1) {
                    lastPayState = 0
                } else if (payChannelDto.getWechatPayEnable() == 1) {
                    lastPayState = 1
                }
            }
            data.getPayBean().setPayState(lastPayState)
            data.getPayBean().setPayChannelDto(data.getPayChannelDto())


            // Presets the logistic type by entry page; for goods orders the server's value stays
            // as it is.
            if (payOrderFrom == PageSource.fromBoxKeep()) {
                data.getSendTypeBean().setLogisticType(1)
            } else if (payOrderFrom == PageSource.fromCtoC()) {
                data.getSendTypeBean().setLogisticType(0)
            } else if (payOrderFrom == PageSource.fromBoxDeliver()) {
                data.getSendTypeBean().setLogisticType(0)
            }
            // Any default logistic item overrides that preset, and if several are default the last
            // one wins.
            if (data.getLogisticItems() != null) for (logisticBean: LogisticBean in data.getLogisticItems()) {
                if (logisticBean.isDefault()) {
                    data.getSendTypeBean().setLogisticType(logisticBean.getLogisticType())
                }
            }
            logisticType = data.getSendTypeBean().getLogisticType()
            expressCode = data.getExpressInfos()?.firstOrNull { it.getChecked() }?.getCode()
            //交易须知
            data.orderDesInfo = viewModel.getOrderDesInfo()
            //配送方式
            if (data.getLogisticItems() != null && (data.getLogisticItems()?.size ?: 0) > 0) {
                adapterItems.add(AdapterBeseBean(data.getLogisticItems(), ItemTypes.PLACE_ORDER_LOGISTIC))
                adapterItems.add(
                    AdapterBeseBean(
                        controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                        ItemTypes.SPACE
                    )
                )
            }

            // Logistic type 1 skips both the empty-address row and the address row.
            if (data.getSendTypeBean()
                    .getLogisticType() != 1
            ) {
                //空收货地址
                if (data.getReceiveAddressResponseDto() == null) {
                    adapterItems.add(AdapterBeseBean(Any(), ItemTypes.PLACE_ORDER_EMPTY_ADDRESS))
                    adapterItems.add(
                        AdapterBeseBean(
                            controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                            ItemTypes.SPACE
                        )
                    )
                    //收货地址
                } else {
                    adapterItems.add(
                        AdapterBeseBean(
                            data.getReceiveAddressResponseDto(),
                            ItemTypes.PLACE_ORDER_ADDRESS
                        )
                    )
                    adapterItems.add(
                        AdapterBeseBean(
                            controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                            ItemTypes.SPACE
                        )
                    )
                }
            }

            viewModel.setDiscountBuyCount(data.getDiscountBuyCount())
            // Zero or one goods item uses the single-goods layout. With zero goods, firstOrNull is
            // null, so no goods, coupon or spacer row is added at all. Two or more goods put the
            // whole order in one multi-goods row.
            if ((data.getGoods()?.size ?: 0) <= 1) {
                // The shop logo and name are copied onto the goods bean because this row receives
                // only that bean, not the order.
                data.getGoods()?.firstOrNull()?.apply {
                    shopLogo = data.getShopLogo()
                    shopName = data.getShopName()
                    adapterItems.add(
                        AdapterBeseBean(
                            this,
                            ItemTypes.PLACE_ORDER_SINGLE_GOODS
                        )
                    )
                    adapterItems.add(
                        AdapterBeseBean(
                            data,
                            ItemTypes.PLACE_ORDER_COUPON
                        )
                    )
                    adapterItems.add(
                        AdapterBeseBean(
                            controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                            ItemTypes.SPACE
                        )
                    )
                }
            } else {
                adapterItems.add(
                    AdapterBeseBean(
                        data,
                        ItemTypes.PLACE_ORDER_MULTI_GOODS
                    )
                )
                adapterItems.add(
                    AdapterBeseBean(
                        data,
                        ItemTypes.PLACE_ORDER_COUPON
                    )
                )
                adapterItems.add(
                    AdapterBeseBean(
                        controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                        ItemTypes.SPACE
                    )
                )
            }

            //支付方式
            if (payOrderFrom != PageSource.fromCtoC() && payOrderFrom != PageSource.fromBoxKeep() && data.getPayBean()
                    .getPayChannelDto() != null
            ) {
                // Added only when the order did not come from CtoC or box-keep and a pay channel
                // exists; it carries the pay state chosen above.
                adapterItems.add(AdapterBeseBean(data.getPayBean(), ItemTypes.PLACE_ORDER_PAY))
                adapterItems.add(
                    AdapterBeseBean(
                        controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                        ItemTypes.SPACE
                    )
                )
            }

            //商品订单总计
            adapterItems.add(
                AdapterBeseBean(
                    data,
                    ItemTypes.PLACE_ORDER_TOTAL
                )
            )
            // The total row and its spacer are always added for an OrderBean, even when no goods
            // rows are.
            adapterItems.add(
                AdapterBeseBean(
                    controller.requireContext().resources.getDimensionPixelSize(R.dimen.globle_list_vertical_margin),
                    ItemTypes.SPACE
                )
            )
            val goodsBean = data.getGoods()?.firstOrNull()
            goodCount = goodsBean?.goodsCount ?: 1
            // Reports the entry page, the final logistic type and the channel type, which is null
            // when goodsChannel is unset.
            StatisticsHelper.trackPlaceOrder(
                payOrderFrom,
                data.getSendTypeBean().getLogisticType(),
                goodsChannel?.getChannelType()
            )
            //自提时未确认过价格则弹出确认框
            if (logisticType == 1 && !ItemClickListener.get(controller.requireContext())
                    .getBoolean("boxAccectPricle", false)
            ) {
                // Shown on every successful load while logistic type is 1 and the stored
                // "boxAccectPricle" flag reads false; a missing flag counts as false.
                val dlg = ConfirmDialog()
                dlg.setOnConfirmListener { }
                dlg.show(controller.childFragmentManager, "dlg")
            }
        }
        // Rows follow a fixed order: logistic, address, goods and coupon, pay, then total, with
        // most groups followed by a spacer.
        return adapterItems
    }
}
