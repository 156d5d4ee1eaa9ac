/*
 * Sends banner, search, keyword, share and page-stay events by name through TrackSender.send. Each
 * argument becomes a positional property, arg0, arg1 and so on. The object holds no state, so
 * every call is independent. Several names, such as trackClick, trackEvent, trackExposure and
 * trackPageShow, are shared with other trackers and produce events with the same name.
 */
package com.renvonex.zao.track

/** Analytics events of banners, search, goods and page stays; each sends its name and arguments. */
object BannerTracker {

    /**
     * A static getter that returns this same object, so Java callers can write
     * BannerTracker.getTracker().
     */
    @JvmStatic
    val tracker: BannerTracker
        get() = this

    @JvmStatic fun track(vararg args: Any?) = TrackSender.send("track", args)
    @JvmStatic fun record(vararg args: Any?) = TrackSender.send("record", args)
    /**
     * Only sends an event called "reset"; nothing is cleared, because the object keeps no state.
     */
    @JvmStatic fun reset(vararg args: Any?) = TrackSender.send("reset", args)
    /**
     * The event name is sent exactly as spelled, so changing the spelling changes the reported
     * event.
     */
    @JvmStatic fun openEdictor(vararg args: Any?) = TrackSender.send("openEdictor", args)
    @JvmStatic fun searchClick(vararg args: Any?) = TrackSender.send("searchClick", args)
    @JvmStatic fun reportErrorClick(vararg args: Any?) = TrackSender.send("reportErrorClick", args)
    @JvmStatic fun clickHomeBanner(vararg args: Any?) = TrackSender.send("clickHomeBanner", args)
    @JvmStatic fun trackBannerClick(vararg args: Any?) = TrackSender.send("trackBannerClick", args)
    @JvmStatic fun trackBannerExposure(vararg args: Any?) = TrackSender.send("trackBannerExposure", args)
    @JvmStatic fun trackBannerSlide(vararg args: Any?) = TrackSender.send("trackBannerSlide", args)
    /**
     * Same event name as StatisticsHelper.trackClick and ThemeTracker.trackClick.
     */
    @JvmStatic fun trackClick(vararg args: Any?) = TrackSender.send("trackClick", args)
    @JvmStatic fun trackEvent(vararg args: Any?) = TrackSender.send("trackEvent", args)
    @JvmStatic fun trackExposure(vararg args: Any?) = TrackSender.send("trackExposure", args)
    @JvmStatic fun trackFreeClick(vararg args: Any?) = TrackSender.send("trackFreeClick", args)
    @JvmStatic fun trackItemClick(vararg args: Any?) = TrackSender.send("trackItemClick", args)
    @JvmStatic fun trackKeywordClick(vararg args: Any?) = TrackSender.send("trackKeywordClick", args)
    @JvmStatic fun trackKeywordExposure(vararg args: Any?) = TrackSender.send("trackKeywordExposure", args)
    @JvmStatic fun trackLimitClick(vararg args: Any?) = TrackSender.send("trackLimitClick", args)
    @JvmStatic fun trackPageLeave(vararg args: Any?) = TrackSender.send("trackPageLeave", args)
    @JvmStatic fun trackPageShow(vararg args: Any?) = TrackSender.send("trackPageShow", args)
    @JvmStatic fun trackSearch(vararg args: Any?) = TrackSender.send("trackSearch", args)
    @JvmStatic fun trackShare(vararg args: Any?) = TrackSender.send("trackShare", args)
    /**
     * Separate from trackStay in ThemeTracker, whose event names are trackPageStay and
     * trackPageDuration.
     */
    @JvmStatic fun trackStay(vararg args: Any?) = TrackSender.send("trackStay", args)
    @JvmStatic fun trackUserClick(vararg args: Any?) = TrackSender.send("trackUserClick", args)
    @JvmStatic fun trackVisit(vararg args: Any?) = TrackSender.send("trackVisit", args)
}
