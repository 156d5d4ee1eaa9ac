package com.renvonex.zao.utils

import android.app.Activity
import android.content.Context
import com.renvonex.middleware.navigation.ActivityNavigator
import com.renvonex.middleware.util.ActivityRequests
import com.renvonex.zao.bean.OrderGoodBean
import com.renvonex.zao.ui.common.PageSource
import java.io.Serializable

/**
 * Opens the pages of buying and selling goods: goods detail, order confirmation
 * (PlaceOrderFragment), consignment pricing (ConsignInputPriceFragment) and order detail
 * (OrderDetailFragment), with the extras those pages read.
 */
object GoodsRouter {
    val instance: GoodsRouter
        get() = this

    fun openGoodsDetail(context: Context?, goodsId: Int, fromPage: String? = null, channel: Serializable? = null) {
        ActivityNavigator.goodsDetail(goodsId, fromPage).withSerializable("goodsChannel", channel).navigation(context)
    }

    // Order confirmation
    private fun placeOrder(from: Int) =
        ActivityNavigator.common(RouteConstants.placeOrderType()).withInt("payOrderFrom", from)

    /** Buys one piece of the goods, through [channel] when given; [bookInfo] for a presale booking. */
    fun toConfirmOrder(context: Context?, goodsId: Int, channel: Serializable? = null, bookInfo: Serializable? = null) {
        val goods = arrayListOf(OrderGoodBean().apply {
            this.goodsId = goodsId
            goodsCount = 1
        })
        placeOrder(PageSource.FROM_GOODS).withSerializable("goodId", goods)
            .withSerializable("goodsChannel", channel).withSerializable("bookInfo", bookInfo).navigation(context)
    }

    /** Orders box items ([items]), the order started from [from]. */
    fun toConfirmOrder(context: Context?, items: List<*>, from: Int) {
        placeOrder(from).withSerializable("boxGoodsIds", ArrayList(items)).navigation(context)
    }

    fun openOrderConfirm(context: Context?, items: List<*>, from: Int) = toConfirmOrder(context, items, from)

    /** Orders the ticked goods of the cart. */
    fun openConfirmOrder(context: Context?, items: List<*>) = toConfirmOrder(context, items, PageSource.FROM_CART)

    /** Ships box goods home. */
    fun toSendGoods(context: Context?, items: List<*>, from: Int) = toConfirmOrder(context, items, from)

    /** Buys a consignment (C2C) goods when [isCtoC], else the goods itself. */
    fun toBuy(context: Context?, goodsId: Int, isCtoC: Boolean, ctoCGoodId: Int) {
        if (isCtoC) {
            placeOrder(PageSource.FROM_CTOC).withInt("ctoCGoodId", ctoCGoodId).navigation(context)
        } else {
            toConfirmOrder(context, goodsId)
        }
    }

    // Consignment: the page answers RESULT_OK to a calling activity.
    /** Prices box goods for sale; presale goods ([isBook]) come with their stages. */
    fun toSellGoods(items: List<*>, isBook: Boolean, bookStageList: List<*>?, context: Context?) {
        val postcard = ActivityNavigator.common(RouteConstants.consignInputPriceType())
            .withSerializable("goodsList", ArrayList(items))
            .withBoolean("isBook", isBook)
            .withSerializable("bookStageList", bookStageList?.let { ArrayList(it) })
        if (context is Activity) {
            postcard.navigation(context, ActivityRequests.consignRequestCode())
        } else {
            postcard.navigation(context)
        }
    }

    fun openBookStageOrder(items: List<*>, isBook: Boolean, bookStageList: List<*>?, context: Context?) =
        toSellGoods(items, isBook, bookStageList, context)

    // Order detail
    fun openOrderDetail(context: Context?, orderPrimaryId: Int, syncPayStatus: Boolean = false, title: String? = null) {
        val postcard = ActivityNavigator.common(RouteConstants.orderDetailType())
            .withInt("orderPrimaryId", orderPrimaryId)
            .withBoolean("syncPayStatus", syncPayStatus)
        title?.let { postcard.withString("title", it) }
        postcard.navigation(context)
    }

    fun openSpecialOrderDetail(context: Context?, orderPrimaryId: Int, title: String? = null) =
        openOrderDetail(context, orderPrimaryId, title = title)

    fun goOrderDetail(context: Context?, orderPrimaryId: Int, syncPayStatus: Boolean) =
        openOrderDetail(context, orderPrimaryId, syncPayStatus)

    fun startOrderDetail(context: Context?, orderPrimaryId: Int) = openOrderDetail(context, orderPrimaryId)

    /** The order after payment, its pay state fetched again. */
    fun openOrderResult(context: Context?, orderPrimaryId: Int, syncPayStatus: Boolean) =
        openOrderDetail(context, orderPrimaryId, syncPayStatus)

    fun openBoxOrder(context: Context?, orderPrimaryId: Int) = openOrderDetail(context, orderPrimaryId)

    fun openGoodsOrder(context: Context?, orderPrimaryId: Int) = openOrderDetail(context, orderPrimaryId)
}
