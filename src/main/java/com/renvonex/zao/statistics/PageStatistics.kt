/*
 * Sends a click on a goods-page component as the "componentClick" event with the page name, goods
 * name and price.
 */
package com.renvonex.zao.statistics

import com.renvonex.zao.track.TrackSender

/** Analytics of the goods page's components. */
object PageStatistics {
    object Recorder {
        /**
         * The price keeps its number type in the event if it is a Number; any other value is sent
         * as its text.
         */
        fun record(statPageName: String?, goodsName: String?, price: Any?) =
            TrackSender.send("componentClick", arrayOf(statPageName, goodsName, price))
    }
}
