package com.renvonex.zao.statistics.stay

import com.renvonex.zao.track.TrackSender

/** Analytics of the C2C list: its opening and the seconds spent on it. */
object StayTimeTracker {
    fun trackOpen() = TrackSender.send("tradeOpen", emptyArray())

    fun track(seconds: Long) = TrackSender.send("tradeStay", arrayOf(seconds))
}
