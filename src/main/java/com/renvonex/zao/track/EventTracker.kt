package com.renvonex.zao.track

/** Analytics events of the home feed's pages and tab menu; each sends its name and arguments. */
object EventTracker {
    @JvmStatic fun trackEvent(vararg args: Any?) = TrackSender.send("trackEvent", args)
    @JvmStatic fun trackPageShow(vararg args: Any?) = TrackSender.send("trackPageShow", args)
    @JvmStatic fun onOrderShow(vararg args: Any?) = TrackSender.send("onOrderShow", args)
    @JvmStatic fun onOrderItemClick(vararg args: Any?) = TrackSender.send("onOrderItemClick", args)
    @JvmStatic fun trackOrderShow(vararg args: Any?) = TrackSender.send("trackOrderShow", args)
    @JvmStatic fun trackOrderItemClick(vararg args: Any?) = TrackSender.send("trackOrderItemClick", args)
}
