/*
 * Groups the analytics senders used by goods, orders, payment and box screens. Each method
 * forwards a fixed event name and its arguments to TrackSender.send, which stores them by position
 * as arg0, arg1 and so on. Tracker holds a second set of senders. Its track, trackClick and
 * trackPage send the same event names as the top-level methods of those names, so the events
 * cannot be told apart by name. orderType and its helpers build the text labels passed as
 * arguments to the payment events.
 */
package com.renvonex.zao.statistics

import com.renvonex.zao.track.TrackSender

/** Analytics events of goods, orders, payment and the box; each sends its name and arguments. */
object StatisticsHelper {

    /** The page and list events, also reached as StatisticsHelper.Tracker / StatisticsHelper.tracker. */
    object Tracker {
        /**
         * The vararg array goes straight through, so argument order decides which argN property
         * each value lands in.
         */
        @JvmStatic fun track(vararg args: Any?) = TrackSender.send("track", args)
        @JvmStatic fun trackCashOut(vararg args: Any?) = TrackSender.send("trackCashOut", args)
        @JvmStatic fun trackClick(vararg args: Any?) = TrackSender.send("trackClick", args)
        @JvmStatic fun trackExposure(vararg args: Any?) = TrackSender.send("trackExposure", args)
        @JvmStatic fun trackGoodsClick(vararg args: Any?) = TrackSender.send("trackGoodsClick", args)
        @JvmStatic fun trackPage(vararg args: Any?) = TrackSender.send("trackPage", args)
        @JvmStatic fun trackPageShow(vararg args: Any?) = TrackSender.send("trackPageShow", args)
        @JvmStatic fun trackStayTime(vararg args: Any?) = TrackSender.send("trackStayTime", args)
    }

    @JvmField
    val tracker = Tracker

    /** The order-type label sent with payment events: "<payFrom>_<channelType>". */
    @JvmStatic
    fun orderType(payFrom: Int?, channelType: Int): String = "${payFrom ?: 0}_$channelType"

    /**
     * Same result as orderType: getCashSourceType(null, 3) gives "0_3".
     */
    @JvmStatic
    fun getCashSourceType(type: Int?, channelType: Int): String = orderType(type, channelType)

    /**
     * A null type becomes "0", and 5 becomes "5".
     */
    @JvmStatic
    fun getOrderSource(type: Int?): String = (type ?: 0).toString()

    @JvmStatic
    fun trackPaySuccess(
        orderTypeVal: String?, deliveryTypeVal: Any?, payPrice: Any?,
        payType: Any? = null, purchaseMode: Any? = null
    ) = TrackSender.send("trackPaySuccess", arrayOf(orderTypeVal, deliveryTypeVal, payPrice, payType, purchaseMode))

    /**
     * Sends the same "track" event name as Tracker.track.
     */
    @JvmStatic fun track(vararg args: Any?) = TrackSender.send("track", args)
    @JvmStatic fun onGoodsUpdated(vararg args: Any?) = TrackSender.send("onGoodsUpdated", args)
    @JvmStatic fun onPageEnd(vararg args: Any?) = TrackSender.send("onPageEnd", args)
    @JvmStatic fun onPageStart(vararg args: Any?) = TrackSender.send("onPageStart", args)
    @JvmStatic fun trackBoxClick(vararg args: Any?) = TrackSender.send("trackBoxClick", args)
    @JvmStatic fun trackCardClick(vararg args: Any?) = TrackSender.send("trackCardClick", args)
    @JvmStatic fun trackClick(vararg args: Any?) = TrackSender.send("trackClick", args)
    @JvmStatic fun trackEvent(vararg args: Any?) = TrackSender.send("trackEvent", args)
    @JvmStatic fun trackFromPage(vararg args: Any?) = TrackSender.send("trackFromPage", args)
    @JvmStatic fun trackPage(vararg args: Any?) = TrackSender.send("trackPage", args)
    @JvmStatic fun trackPay(vararg args: Any?) = TrackSender.send("trackPay", args)
    @JvmStatic fun trackPlaceOrder(vararg args: Any?) = TrackSender.send("trackPlaceOrder", args)
    @JvmStatic fun trackPublishGood(vararg args: Any?) = TrackSender.send("trackPublishGood", args)
    @JvmStatic fun trackRecycle(vararg args: Any?) = TrackSender.send("trackRecycle", args)
    @JvmStatic fun trackSellPublish(vararg args: Any?) = TrackSender.send("trackSellPublish", args)
    @JvmStatic fun trackUpdateGood(vararg args: Any?) = TrackSender.send("trackUpdateGood", args)
}
