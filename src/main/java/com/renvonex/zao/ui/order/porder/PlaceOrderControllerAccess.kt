package com.renvonex.zao.ui.order.porder

import com.renvonex.zao.bean.BoxOrderItem
import com.renvonex.zao.bean.GoodsChannel
import com.renvonex.zao.bean.OrderGoodBean

// PlaceOrderFragment reaches PlaceOrderController's state through accessor calls; these are they.

fun PlaceOrderController.getPayOrderFrom() = payOrderFrom
fun PlaceOrderController.setPayOrderFrom(from: Int) { payOrderFrom = from }
fun PlaceOrderController.getGoodIds() = goodIds
fun PlaceOrderController.setGoodIds(ids: ArrayList<OrderGoodBean>?) { goodIds = ids }
fun PlaceOrderController.setGoodCount(count: Int) { goodCount = count }
fun PlaceOrderController.getExpressCode() = expressCode
fun PlaceOrderController.setExpressCode(code: String?) { expressCode = code }
fun PlaceOrderController.getLastPayState() = lastPayState
fun PlaceOrderController.setLastPayState(state: Int) { lastPayState = state }
fun PlaceOrderController.getCouponId() = couponId
fun PlaceOrderController.setCouponId(id: Int) { couponId = id }
fun PlaceOrderController.getSalesPromotionId() = salesPromotionId
fun PlaceOrderController.setSalesPromotionId(id: Int) { salesPromotionId = id }
fun PlaceOrderController.setNotSelectCoupon(notSelect: Boolean) { notSelectCoupon = notSelect }
// The fragment names these two crosswise: the C2C goods comes through setLastAddressId, a chosen
// address (AddressAddEvent) through setMCtoCGoodId; the controller's loads read lastAddressId as
// the address of every kind of order.
fun PlaceOrderController.setLastAddressId(id: Int) { mCtoCGoodId = id }
fun PlaceOrderController.getLogisticType2() = logisticType
fun PlaceOrderController.setLogisticType2(type: Int?) { logisticType = type }
fun PlaceOrderController.getGoodsChannel() = goodsChannel
fun PlaceOrderController.setGoodsChannel(channel: GoodsChannel?) { goodsChannel = channel }
@Suppress("UNCHECKED_CAST")
fun PlaceOrderController.setBoxGoodsIds(ids: ArrayList<*>?) { boxGoodsIds = ids as ArrayList<BoxOrderItem>? }
fun PlaceOrderController.setMCtoCGoodId(id: Int) { lastAddressId = id }
/** Loads the order again with the choices made since the last load. */
fun PlaceOrderController.updateOrder() = loadStateData()
