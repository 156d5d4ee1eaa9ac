/*
 * Sends post, topic, comment, follow and like events by name through TrackSender.send. Each
 * argument becomes a positional property, arg0, arg1 and so on. No state is kept between calls.
 */
package com.renvonex.zao.track

/** Analytics events of posts, topics, follows and likes; each sends its name and arguments. */
object ThemeTracker {

    @JvmStatic fun track(vararg args: Any?) = TrackSender.send("track", args)
    /**
     * The snake_case name is sent as the event name exactly as written.
     */
    @JvmStatic fun bb_tracker_object_click(vararg args: Any?) = TrackSender.send("bb_tracker_object_click", args)
    @JvmStatic fun clickTabTheme(vararg args: Any?) = TrackSender.send("clickTabTheme", args)
    @JvmStatic fun clickTheme(vararg args: Any?) = TrackSender.send("clickTheme", args)
    @JvmStatic fun trackAttention(vararg args: Any?) = TrackSender.send("trackAttention", args)
    /**
     * trackClick, trackEvent, trackExposure and trackItemClick are also sent under the same names
     * by BannerTracker.
     */
    @JvmStatic fun trackClick(vararg args: Any?) = TrackSender.send("trackClick", args)
    @JvmStatic fun trackCollect(vararg args: Any?) = TrackSender.send("trackCollect", args)
    @JvmStatic fun trackCommentDetail(vararg args: Any?) = TrackSender.send("trackCommentDetail", args)
    @JvmStatic fun trackCommentList(vararg args: Any?) = TrackSender.send("trackCommentList", args)
    @JvmStatic fun trackContentClick(vararg args: Any?) = TrackSender.send("trackContentClick", args)
    @JvmStatic fun trackEvent(vararg args: Any?) = TrackSender.send("trackEvent", args)
    @JvmStatic fun trackExposure(vararg args: Any?) = TrackSender.send("trackExposure", args)
    /**
     * TrackHelper.trackFollow sends the same "trackFollow" event with userId, nickName, isFollow
     * and pageName in that order. Keeping the arguments here in that order keeps the two sources
     * consistent.
     */
    @JvmStatic fun trackFollow(vararg args: Any?) = TrackSender.send("trackFollow", args)
    @JvmStatic fun trackItemClick(vararg args: Any?) = TrackSender.send("trackItemClick", args)
    @JvmStatic fun trackLike(vararg args: Any?) = TrackSender.send("trackLike", args)
    @JvmStatic fun trackLikeClick(vararg args: Any?) = TrackSender.send("trackLikeClick", args)
    @JvmStatic fun trackMode(vararg args: Any?) = TrackSender.send("trackMode", args)
    @JvmStatic fun trackPageDuration(vararg args: Any?) = TrackSender.send("trackPageDuration", args)
    @JvmStatic fun trackPageEnd(vararg args: Any?) = TrackSender.send("trackPageEnd", args)
    @JvmStatic fun trackPageStart(vararg args: Any?) = TrackSender.send("trackPageStart", args)
    @JvmStatic fun trackPageStay(vararg args: Any?) = TrackSender.send("trackPageStay", args)
    @JvmStatic fun trackTab(vararg args: Any?) = TrackSender.send("trackTab", args)
    @JvmStatic fun trackThemeClick(vararg args: Any?) = TrackSender.send("trackThemeClick", args)
}
